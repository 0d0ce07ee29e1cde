/*
 * Models an XMPP stanza error as an optional type, a condition name, optional text and a list of
 * child extensions, and serialises it to an error XML fragment. The one-argument constructor takes
 * a condition object and derives the type by looking that condition up in the static table of the
 * nested entry class. The four-argument constructor takes every part as given. b() writes the
 * fields out in a fixed order and reads the extensions through a(), while toString gives a short
 * readable form.
 */
package udesk.org.jivesoftware.smack.packet;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * XMPP 通信中发生错误时使用的协议元素.
*/
public class l{

	/**
	 * XMPP error 的错误类型.
	 */
	public final c a_4;

	/**
	 * XMPP error 的错误描述（Error condition）.
	 */
	public final String b_3;

	/**
	 * XMPP error 的错误描述（Error text）.
	 */
	public String c_3= null;

	/**
	 * The error's extensions. This is XMPP's extension point.
	 */
	public List<f> d = null;
	/**
	 * 根据错误描述创建一个新的错误实例，错误类型由错误描述决定.
	 *
	 * @param condition 错误描述
	 */
	public l(a condition) {
		// The table lookup uses the condition's string-based hashCode and equals, so any condition
		// object with a mapped name finds its entry, not only the predefined constant.
		b entry = b.a(condition);
		// A null condition passes the lookup, which returns null, and then throws
		// NullPointerException here because the accessor dereferences it.
		this.b_3 = a.a(condition);
		if (entry != null) {
			this.a_4 = entry.getType();
		} else {
			// Only a condition whose name is not in the table reaches here; the null type makes
			// b() leave out the type attribute.
			this.a_4 = null;
		}
	}
	/**
	 * 创建一个新的错误实例.
	 *
	 * @param type the error type.
	 * @param condition the error condition.
	 * @param text the text condition.
	 * @param extensions the error children extensions.
	 */
	public l(c type,
			String condition,
			String text,
			List<f> extensions){
		this.a_4 = type;
		this.b_3 = condition;
		this.c_3 = text;
		this.d = extensions;
	}
	/**
	 * 返回一个不可变的所有扩展节码的集合.
	 * <p>
	 * 如果没有一个扩展节码，空的集合将会被返回.
	 * </p>
	 * @return a collection of the error's extensions or a empty collection.
	 */
	public synchronized List<f> a() {
		// The field is read once into a local, so the null check and the wrapping see the same
		// list. The wrapper is a read-only view, so later changes to the public list still show
		// through it.
		List<f> extensions = this.d;
		if (extensions == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(extensions);
	}

	/**
	 * Writes the type attribute, then the condition element, then the text element, then each
	 * extension's own XML, in that order. For example, new l(a.e) gets type CANCEL from the table
	 * and yields an error element with type cancel holding an empty conflict element in the
	 * stanzas namespace.
	 */
	public CharSequence b() {
		StringBuilder buf = new StringBuilder();
		buf.append("<error");
		if (a_4 != null) {
			buf.append(" type=\"");
			buf.append(a_4.name().toLowerCase(Locale.US));
			buf.append("\"");
		}
		buf.append(">");
		// Add the error condition
		if (b_3 != null) {
			buf.append("<");
			buf.append(b_3);
			// The condition name becomes the tag name of an empty element in the stanzas
			// namespace.
			buf.append(" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>");
		}
		// Add the optional user-readable text
		if (c_3 != null) {
			// The text element is written only when text was set, and it always carries the
			// language en.
			buf.append("<text xml:lang=\"en\" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">");
			buf.append(c_3);
			buf.append("</text>");
		}
		// Add the error extensions
		for (f element : a()) {
			// Each extension supplies its own serialised form through c(). A null extension list
			// adds nothing, because a() then returns an empty list.
			buf.append(element.c());
		}
		buf.append("</error>");
		return buf.toString();
	}

	/**
	 * 提供的错误类型.
	 *
	 * @return 返回错误类型.
	 */
	public c getType() {
		return a_4;
	}

	@Override
	public String toString() {
		// Joins the condition and the text with one space, e.g. "conflict Name in use". With only
		// text set, the result starts with that space.
		StringBuilder txt = new StringBuilder();
		String condition = this.b_3;
		if (condition != null)
			txt.append(condition);
		if (c_3 != null) {
			txt.append(" ");
			txt.append(c_3);
		}
		return txt.toString();
	}

	/** The defined error conditions. */
	public static class a implements CharSequence{

		/**
		 * Each constant wraps one condition name. Every one of these names has an entry in the
		 * type table below, so the one-argument constructor never leaves the type null for them.
		 */
		public static final a b = new a("internal-server-error");

		public static final a c = new a("forbidden");

		public static final a d = new a("bad-request");

		public static final a e = new a("conflict");

		public static final a f = new a("feature-not-implemented");

		public static final a g = new a("gone");

		public static final a h = new a("item-not-found");

		public static final a i = new a("jid-malformed");

		public static final a j = new a("not-acceptable");

		public static final a k = new a("not-allowed");

		public static final a l = new a("not-authorized");

		public static final a m = new a("payment-required");

		public static final a n = new a("recipient-unavailable");

		public static final a o = new a("redirect");

		public static final a p = new a("registration-required");

		public static final a q = new a("remote-server-error");

		public static final a r = new a("remote-server-not-found");

		public static final a s = new a("remote-server-timeout");

		public static final a t = new a("resource-constraint");

		public static final a u = new a("service-unavailable");

		public static final a v = new a("subscription-required");

		public static final a w = new a("undefined-condition");

		public static final a x = new a("unexpected-request");

		public static final a y = new a("request-timeout");

		/**
		 * The condition name; toString and all the CharSequence methods delegate to it.
		 */
		public final String a;

		/**
		 * Static accessor for the name; it dereferences its argument, so null throws
		 * NullPointerException.
		 */
		public static String a(a condition) {
			return condition.a;
		}

		public a(String value) {
			this.a = value;
		}

		@Override
		public boolean equals(Object other) {
			if (other == null) {
				return false;
			}

			String otherString = other.toString();

			return toString().equals(otherString);
		}

		@Override
		public int hashCode() {
			// Uses the same hash as the name String, which keeps it consistent with equals when
			// conditions are compared with each other.
			return a.hashCode();
		}

		@Override
		public int length()
		{
			return a.length();
		}

		@Override
		public char charAt(int index)
		{
			return a.charAt(index);
		}

		@Override
	 	public CharSequence subSequence(int start, int end)
	 	{
			return a.subSequence(start, end);
	 	}

		@Override
		public String toString() {
			return a;
		}
	}

	/**
	 * Map for type-condition relations.
	 */
	public static class b {
		/**
		 * The error type this entry assigns to its condition.
		 */
		public final c a_4;

		public b(a condition, c type) {
			this.a_4 = type;
		}

		/**
		 * Static table from each of the twenty-four predefined conditions to its type, filled once
		 * when the class is initialised. It is public and mutable, so entries put later change
		 * what the one-argument constructor derives.
		 */
		public static Map<a, b> b = new HashMap<a, b>();
		static {
			b.put(a.b, new b(a.b,
					c.WAIT));
			b.put(a.c, new b(a.c, c.AUTH));
			b.put(a.d, new b(a.d, c.MODIFY));
			b.put(a.h, new b(a.h,
					c.CANCEL));
			b.put(a.e, new b(a.e, c.CANCEL));
			b.put(a.f, new b(
					a.f, c.CANCEL));
			b.put(a.g, new b(a.g, c.MODIFY));
			b.put(a.i, new b(a.i,
					c.MODIFY));
			b.put(a.j, new b(a.j,
					c.MODIFY));
			b.put(a.k, new b(a.k, c.CANCEL));
			b.put(a.l, new b(a.l,
					c.AUTH));
			b.put(a.m, new b(a.m,
					c.AUTH));
			b.put(a.n, new b(a.n,
					c.WAIT));
			b.put(a.o, new b(a.o, c.MODIFY));
			b.put(a.p, new b(a.p,
					c.AUTH));
			b.put(a.q, new b(a.q,
					c.CANCEL));
			b.put(a.r, new b(
					a.r, c.CANCEL));
			b.put(a.s, new b(a.s,
					c.WAIT));
			b.put(a.t, new b(a.t,
					c.WAIT));
			b.put(a.u, new b(a.u,
					c.CANCEL));
			b.put(a.v, new b(a.v,
					c.AUTH));
			b.put(a.w, new b(a.w,
					c.WAIT));
			b.put(a.x, new b(a.x,
					c.WAIT));
			b.put(a.y, new b(a.y,
					c.CANCEL));
		}

		/**
		 * Returns the entry for a condition, or null when its name is not in the table.
		 */
		public static b a(a condition) {
			return b.get(condition);
		}

		public c getType() {
			return a_4;
		}
	}

	/**
	 * The type of the error.
	 */
	public enum c {

		WAIT,

		CANCEL,

		MODIFY,

		AUTH,

		/**
		 * No table entry uses CONTINUE, so it can only appear through the four-argument
		 * constructor.
		 */
		CONTINUE
	}
}
