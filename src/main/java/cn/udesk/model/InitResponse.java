/*
 * Gathers several nested models into one BaseModel: a filter item, server settings, an article, a
 * resource list, a profile, a message record and a notice form field, plus raw nickname, tag and
 * identifier values. Nested models are held and returned by reference, so a caller that edits the
 * ServerConfig from getServerConfig edits the one held here. Nickname and identifier are converted
 * to Strings on read.
 */
package cn.udesk.model;

import java.util.List;

import udesk.core.model.BaseModel;
import udesk.core.utils.ObjectUtils;

public class InitResponse extends BaseModel {

    public FilterItem filter;
    public Object nickname;
    /**
     * tag has a setter but no getter, so it is read through the public field.
     */
    public Object tag;
    public Object identifier;
    public ServerConfig serverConfig;
    public ArticleInfo article;
    /**
     * getResources returns the same list reference that setResources stored, not a copy.
     */
    public List<ResourceInfo> resources;
    public Profile profile;
    public MessageRecord message;
    public FormField notice;

    public FormField getNotice() {
        return notice;
    }

    public String getIdentifier() {
        return ObjectUtils.objectToString(identifier);
    }

    public FilterItem getFilter() {
        return filter;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public String getNickname() {
        return ObjectUtils.objectToString(nickname);
    }

    public ArticleInfo getArticle() {
        return article;
    }

    public List<ResourceInfo> getResources() {
        return resources;
    }

    public MessageRecord getMessage() {
        return message;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setIdentifier(Object value) {
        this.identifier = value;
    }

    public void setFilter(FilterItem value) {
        this.filter = value;
    }

    public void setServerConfig(ServerConfig value) {
        this.serverConfig = value;
    }

    public void setNickname(Object value) {
        this.nickname = value;
    }

    public void setArticle(ArticleInfo value) {
        this.article = value;
    }

    public void setResources(List<ResourceInfo> value) {
        this.resources = value;
    }

    public void setTag(Object value) {
        this.tag = value;
    }

    public void setProfile(Profile value) {
        this.profile = value;
    }

    public void setMessage(MessageRecord value) {
        this.message = value;
    }

    public void setNotice(FormField value) {
        this.notice = value;
    }

    public void handle(Triple bundle) {

    }
}
