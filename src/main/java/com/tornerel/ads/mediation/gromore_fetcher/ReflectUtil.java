/*
 * Static reflection helpers that find fields, field values and methods on classes or live objects
 * by matching type names, superclass names or interface names given as strings. Most of them
 * gather the declared fields of a class and of each superclass below java.lang.Object, then filter
 * either by each field's declared type (the class-name variants) or by the runtime class of each
 * field's current value (the variants that call setAccessible and read the field). The private
 * collectInterfaces, getClassNames and getClassHierarchy walks supply the names compared.
 * Interface checks see only interfaces declared directly on a class or its superclasses, not the
 * interfaces those extend. Public methods print exceptions and turn them into null, an empty or
 * partial list, or false, so callers must check results instead of catching.
 */
package com.tornerel.ads.mediation.gromore_fetcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReflectUtil {
    /**
     * Compared against Class.getName() to end the superclass walks before java.lang.Object, so
     * Object's own fields and names are never collected.
     */
    public static final String Object_Class_Name = "java.lang.Object";

    /**
     * Gathers the interfaces declared directly on the object's runtime class, then those on each
     * superclass below Object, in that order. Interfaces that those interfaces extend are not
     * added, and an interface declared at two levels appears twice.
     */
    private static List<Class> collectInterfaces(Object obj) {
        List<Class> cls = new ArrayList<>(Arrays.asList(obj.getClass().getInterfaces()));
        Class parent = obj.getClass().getSuperclass();
        while (!parent.getName().equals(ReflectUtil.Object_Class_Name)) {
            cls.addAll(Arrays.asList(parent.getInterfaces()));
            parent = parent.getSuperclass();
        }
        return cls;
    }

    // 收集所有继承关系中的类名
    private static List<String> getClassNames(Object obj) {
        List<String> allNamesClass = new ArrayList<>();
        allNamesClass.add(obj.getClass().getName());
        Class parent = obj.getClass().getSuperclass();
        // Because the runtime class name is added before the loop, a plain java.lang.Object
        // instance still yields a one-entry list holding "java.lang.Object", while any other
        // object's list stops just below Object.
        while (parent != null && !parent.getName().equals(ReflectUtil.Object_Class_Name)) {
            allNamesClass.add(parent.getName());
            parent = parent.getSuperclass();
        }
        return allNamesClass;
    }

    /**
     * Same walk as getClassNames but keeps the Class objects, so callers can ask each level for
     * its own interfaces.
     */
    private static List<Class> getClassHierarchy(Object obj) {
        List<Class> list = new ArrayList();
        list.add(obj.getClass());
        Class parent = obj.getClass().getSuperclass();

        while (parent != null && !parent.getName().equals("java.lang.Object")) {
            list.add(parent);
            parent = parent.getSuperclass();
        }
        return list;
    }

    /**
     * Looks only at fields declared on the runtime class, not inherited ones, and returns the
     * value of the first array field whose element type has the given name. For example a String[]
     * field matches "java.lang.String" and an int[] field matches "int"; non-array fields have a
     * null component type and are skipped.
     */
    public static Object getArrayObject(Object obj, String arrayName) {
        try {
            Class cls = obj.getClass();
            Field[] declaredFields = cls.getDeclaredFields();
            for (Field field : declaredFields) {
                Class componentType = field.getType().getComponentType();
                if (componentType != null && componentType.getName().equals(arrayName)) {
                    field.setAccessible(true);
                    return field.get(obj);
                }
            }
        } catch (Exception | Error e) {
            // Both Exception and Error are caught, so a failed read prints a stack trace and
            // returns null, just as when nothing matches.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the field, not its value, for the first own field whose current non-null value has a
     * class, or a superclass below Object, that directly declares an interface with the given
     * name. The name check ignores case, and inherited fields are not searched.
     */
    public static Field getComplexField(Object obj, String interfaceStr) {
        try {
            List<Class> list = new ArrayList<>();
            // Class.forName looks the runtime class up again by name through this class's loader;
            // a class that loader cannot see lands in the catch and gives null.
            Field[] declaredFields = Class.forName(obj.getClass().getName()).getDeclaredFields();

            for (Field field : declaredFields) {
                // The list is reused for every field, so it must be cleared before each value's
                // hierarchy is collected, or earlier values' classes would also be checked.
                list.clear();
                field.setAccessible(true);
                // A field holding null is skipped, so the fields after it are still looked at.
                Object value = field.get(obj);
                if (value == null) {
                    continue;
                }
                Class valueClass = value.getClass();

                while (valueClass != null && !valueClass.getName().equals("java.lang.Object")) {
                    list.add(valueClass);
                    valueClass = valueClass.getSuperclass();
                }
                for (Class cls : list) {
                    Class[] ifs = cls.getInterfaces();

                    for (Class icls : ifs) {
                        if (icls.getName().equalsIgnoreCase(interfaceStr)) {
                            return field;
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects declared fields from the runtime class and then from each superclass, reads every
     * value, and returns the first field whose value's class hierarchy directly declares an
     * interface named exactly interfaceStr. Only Exception is caught, so an Error such as a
     * linkage failure propagates to the caller.
     */
    public static Field getExternalLoaderField(Object obj, String interfaceStr) {
        List classNameList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class cls = obj.getClass();
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));
                // Fields are added level by level, so a subclass field is checked before a
                // superclass field of the same name.
                for (Class cls0 = obj.getClass().getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    // setAccessible is needed to read private fields and is applied to each field
                    // before its value is read.
                    field.setAccessible(true);
                    Object val = field.get(obj);
                    if (val != null) {
                        List<Class> cs = getClassHierarchy(val);
                        for (Class c : cs) {
                            Class[] ifs = c.getInterfaces();
                            for (Class i : ifs) {
                                if (i.getName().equals(interfaceStr)) {
                                    return field;
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same search as getExternalLoaderField, but it keeps going after a match and returns the
     * matching fields, or an empty list when none match or the lookup fails at once.
     */
    public static List<Field> getExternalLoaderFieldList(Object obj, String interfaceStr) {
        List<Field> resultList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class cls = obj.getClass();
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));
                for (Class cls0 = obj.getClass().getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    field.setAccessible(true);
                    Object val = field.get(obj);
                    if (val != null) {
                        List<Class> cs = getClassHierarchy(val);
                        for (Class c : cs) {
                            Class[] ifs = c.getInterfaces();
                            for (Class i : ifs) {
                                if (i != null) {
                                    String cName = i.getName();
                                    if (cName != null && cName.equals(interfaceStr)) {
                                        resultList.add(field);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Matches on the declared type name, not on any value, so no instance is needed. It returns
     * the first field across the class and its superclasses whose type name equals fieldClassStr
     * exactly, without making it accessible. Names use Class.getName form, e.g.
     * "java.lang.String", "int", or "[Ljava.lang.String;" for a String[].
     */
    public static Field getField(String className, String fieldClassStr) {
        try {
            List<Field> list = new ArrayList<>();
            // An unknown class name throws ClassNotFoundException, which is printed and becomes a
            // null result.
            Class cls = Class.forName(className);
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));
                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }
                for (Field field : list) {
                    String fieldType = field.getType().getName();
                    if (fieldType.equals(fieldClassStr)) {
                        return field;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * List form of getField(String, String): every field with that exact declared type, with
     * subclass fields before superclass fields.
     */
    public static List<Field> getFieldList(String className, String fieldClassStr) {
        List<Field> resultList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class cls = Class.forName(className);
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));
                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }
                for (Field field : list) {
                    String fieldType = field.getType().getName();
                    if (fieldType.equals(fieldClassStr)) {
                        resultList.add(field);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Like getFieldList, but the class comes from an instance, so the object's runtime class is
     * searched; field values are never read.
     */
    public static List<Field> getFieldListWithObject(Object obj, String fieldClassStr) {
        List<Field> resultList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class cls = obj.getClass();
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));
                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }
                for (Field field : list) {
                    String fieldType = field.getType().getName();
                    if (fieldType.equals(fieldClassStr)) {
                        resultList.add(field);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Scans only the runtime class's own fields and returns the first field value whose runtime
     * class name is exactly className; a value whose class is a subclass of className does not
     * match.
     */
    public static Object getFieldObject(Object obj, String className) {
        try {
            Class cls = obj.getClass();
            Field[] nativeFields = cls.getDeclaredFields();
            for (Field field : nativeFields) {
                field.setAccessible(true);
                Object val = field.get(obj);
                if (val.getClass().getName().equals(className)) {
                    return val;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first field, own or inherited, whose current value's runtime class is exactly
     * childName. Null values are skipped, and subclasses of childName do not match.
     */
    public static Field getFieldWithChildNameLevelOne(Object obj, String childName) {
        try {
            List<Field> list = new ArrayList<>();
            Class cls = obj.getClass();
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));

                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    field.setAccessible(true);
                    Object val = field.get(obj);
                    if (val != null && val.getClass().getName().equals(childName)) {
                        return field;
                    }
                }

            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches both the field name and its declared type, where the type also matches through any
     * of its superclasses; only fields declared on the object's own class are searched. A null obj
     * returns null without printing anything.
     */
    public static Field getFieldWithName(Object obj, String fieldClassStr, String fieldName) {
        if (obj != null) {
            try {
                for (Field field : obj.getClass().getDeclaredFields()) {
                    // field.getType() is a Class, so this calls the Class overload of
                    // getClassNames and walks the declared type's superclasses rather than those
                    // of java.lang.Class.
                    for (String className : getClassNames(field.getType())) {
                        if (className.equals(fieldClassStr) && field.getName().equals(fieldName)) {
                            return field;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the first field, own or inherited, whose declared type name equals resultClassStr
     * exactly; the object only supplies its runtime class.
     */
    public static Field getFieldWithObject(Object obj, String resultClassStr) {
        try {
            List<Field> list = new ArrayList<>();
            Class cls = obj.getClass();
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));

                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    if (field.getType().getName().equals(resultClassStr)) {
                        return field;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches a field whose declared type, or a superclass of it below Object, has the given name,
     * ignoring case. For example a field declared as java.util.ArrayList matches
     * "java.util.AbstractList" or "JAVA.UTIL.ARRAYLIST".
     */
    public static Field getFieldWithParent(String className, String resultClassStr) {
        try {
            List<Field> list = new ArrayList<>();
            Class cls = Class.forName(className);
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));
                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }
                for (Field field : list) {
                    List<String> allNamesClass = getClassNames(field.getType());
                    for (String s : allNamesClass) {
                        if (s.equalsIgnoreCase(resultClassStr)) {
                            return field;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the fields, own or inherited, whose declared type, or a superclass of it, directly
     * declares the interface. A field declared with an interface type is matched through the
     * interfaces that type extends, not through its own name.
     */
    public static List<Field> getInterfaceFieldListWithObject(Object obj, String interfaceStr) {
        List<Field> resultList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class cls = obj.getClass();
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));
                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    // Calls the Class overload of collectInterfaces on the declared type, so field
                    // values are never read.
                    List<Class> cls2 = collectInterfaces(field.getType());
                    for (Class c : cls2) {
                        if (c.getName().equals(interfaceStr)) {
                            resultList.add(field);
                            // break stops after the first hit, so a field is added at most once
                            // even when several levels list the interface.
                            break;
                        }
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Only fields declared on clsName itself with the exact type java.util.List are checked, so a
     * field typed as ArrayList is ignored. The first one whose type argument is the class named
     * fieldClassStr has its value read from obj and returned as the live list. obj must be an
     * instance of clsName, or the read fails and null comes back.
     */
    public static List<Object> getListField(String clsName, String fieldClassStr, Object obj) {
        try {
            Class<?> cls = Class.forName(clsName);
            Field[] fields = cls.getDeclaredFields();

            for (Field field : fields) {
                Class<?> type = field.getType();
                if (type.equals(List.class)) {
                    Type genericType = field.getGenericType();
                    if (genericType != null && genericType instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) genericType;
                        // The first type argument must be a plain class; for a List<?> or List<T>
                        // field the cast throws, the scan stops and null is returned.
                        Class<?> actualType = (Class<?>) pt.getActualTypeArguments()[0];
                        if (actualType.getName().equals(fieldClassStr)) {
                            // 取得list对象
                            field.setAccessible(true);
                            List<Object> list = (List<Object>) field.get(obj);
                            return list;
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Class.getMethod finds only public methods, including inherited ones, with exactly these
     * parameter types; a non-public or missing method prints NoSuchMethodException and gives null.
     */
    public static Method getMethod(Object obj, String methodName, Class<?>... parameterTypes) {
        try {
            Class<?> cls = obj.getClass();
            return cls.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A two-step filter over the class's own and inherited fields. The declared type name must
     * start with nameStart, for example a package prefix ending in a dot, and that type or one of
     * its superclasses must directly declare interfaceStr. The first field that passes both is
     * returned.
     */
    public static Field getRestrictInterfaceField(String className, String interfaceStr, String nameStart) {
        try {
            List<Field> list = new ArrayList<>();
            Class cls = Class.forName(className);
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));

                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    if (field.getType().getName().startsWith(nameStart)) {
                        List<Class> cls2 = collectInterfaces(field.getType());
                        for (Class icls : cls2) {
                            if (icls.getName().equals(interfaceStr)) {
                                return field;
                            }
                        }

                    }

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getRestrictInterfaceField, but it starts from the object's runtime class instead of
     * loading a class by name.
     */
    public static Field getRestrictInterfaceFieldWithObject(Object obj, String interfaceStr, String nameStart) {
        try {
            List<Field> list = new ArrayList<>();
            Class cls = obj.getClass();
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));

                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    if (field.getType().getName().startsWith(nameStart)) {
                        List<Class> cls2 = collectInterfaces(field.getType());
                        for (Class icls : cls2) {
                            if (icls.getName().equals(interfaceStr)) {
                                return field;
                            }
                        }

                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Class.getDeclaredField looks only at fields declared on clazz, not inherited ones. A missing
     * name prints NoSuchFieldException and returns null, as does a null clazz.
     */
    public static Field getSpecialField(Class clazz, String fieldName) {
        if (clazz != null) {
            Field field = null;

            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * Requires both an exact declared type name and an exact field name, and searches the class
     * and then each superclass in order.
     */
    public static Field getSpecialFieldWithName(String className, String fatherObjClassStr, String fieldName) {
        try {
            List<Field> list = new ArrayList<>();
            Class cls = Class.forName(className);
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));

                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    if (field.getType().getName().equals(fatherObjClassStr) && field.getName().equals(fieldName)) {
                        return field;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the first field, own or inherited, whose declared type, or a superclass of it,
     * directly declares interfaceStr. Values are not read, so the class only needs to be loadable.
     */
    public static Field getSpecialInterfaceField(String className, String interfaceStr) {
        try {
            List<Field> list = new ArrayList<>();
            Class cls = Class.forName(className);
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));

                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    List<Class> cls2 = collectInterfaces(field.getType());
                    for (Class c : cls2) {
                        if (c.getName().equals(interfaceStr)) {
                            return field;
                        }
                    }

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Instance form of getSpecialInterfaceField, searching the object's runtime class and its
     * superclasses.
     */
    public static Field getSpecialInterfaceFieldWithObject(Object obj, String interfaceStr) {
        try {
            Class cls = obj.getClass();
            List<Field> list = new ArrayList<>();
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));

                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    List<Class> cls2 = collectInterfaces(field.getType());
                    for (Class c : cls2) {
                        if (c.getName().equals(interfaceStr)) {
                            return field;
                        }
                    }

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads every field value and returns each field whose value's runtime class, or a superclass
     * below Object, is named exactly superClsStr; interfaces are not considered. Since values
     * rather than declared types are checked, a field declared as Object can match.
     */
    public static List<Field> getSuperClassFieldListWithObject(Object obj, String superClsStr) {
        List<Field> resultList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class cls = obj.getClass();
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));
                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name); cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }

                for (Field field : list) {
                    field.setAccessible(true);
                    Object val = field.get(obj);
                    if (val != null) {
                        // val has static type Object, so this resolves to the Object overload and
                        // walks the value's runtime class rather than java.lang.Class.
                        List<String> cs = getClassNames(val);
                        for (String c : cs) {
                            if (c.equals(superClsStr)) {
                                resultList.add(field);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * True only when the named class loads and has a public method, own or inherited, with those
     * exact parameter types; any failure prints and gives false.
     */
    public static boolean hasMethod(String className, String methodName, Class... parameterTypes) {
        try {
            Class cl = Class.forName(className);
            if (cl != null) {
                Method method = cl.getMethod(methodName, parameterTypes);
                if (method != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares the exact names of the object's runtime class and its superclasses below Object, so
     * interfaces never match. A null obj ends in the catch and gives false.
     */
    public static boolean isSameClass(Object obj, String cls) {
        try {
            List<String> cs = getClassNames(obj);
            for (String c : cs) {
                if (c.equals(cls)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads compareClassStr with Class.forName and compares Class objects by identity, so a class
     * with the same name from another loader does not match. Only interfaces declared directly on
     * the runtime class or its superclasses count.
     */
    public static boolean isSameInterfaceClass(Object obj, String compareClassStr) {
        try {
            List<Class> list = collectInterfaces(obj);
            Class compareClass = Class.forName(compareClassStr);
            for (Class c : list) {
                if (c == compareClass) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Class version of collectInterfaces, used on declared field types. The null check ends the
     * walk for interface and primitive types, which have no superclass.
     */
    private static List<Class> collectInterfaces(Class c) {
        List<Class> cls = new ArrayList<>(Arrays.asList(c.getInterfaces()));

        for (Class parent = c.getSuperclass(); parent != null && !parent.getName().equals("java.lang.Object"); parent = parent.getSuperclass()) {
            cls.addAll(Arrays.asList(parent.getInterfaces()));
        }

        return cls;
    }

    /**
     * Class version used on declared field types; for an array type the list holds only the
     * array's own name, since an array's superclass is Object.
     */
    private static List<String> getClassNames(Class c) {
        List names = new ArrayList();
        names.add(c.getName());

        // primitive and interface types have no superclass
        for (Class parent = c.getSuperclass(); parent != null && !parent.getName().equals("java.lang.Object"); parent = parent.getSuperclass()) {
            names.add(parent.getName());
        }

        return names;
    }

    /**
     * Returns every declared field of the named class and of each superclass below Object, own
     * fields first, including private and static ones, none made accessible. An unknown class
     * gives an empty list.
     */
    public static List<Field> getField(String className) {
        List<Field> list = new ArrayList<>();
        try {
            Class cls = Class.forName(className);
            if (cls != null) {
                list.addAll(Arrays.asList(cls.getDeclaredFields()));
                for (Class cls0 = cls.getSuperclass(); !cls0.getName().equals(ReflectUtil.Object_Class_Name);
                     cls0 = cls0.getSuperclass()) {
                    list.addAll(Arrays.asList(cls0.getDeclaredFields()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


}
