/*
 * Collects contact and address fields as raw Objects with setters only; there are no getters, so
 * readers use the public fields and get back exactly what was set, with no conversion.
 */
package cn.udesk.model;

public class ContactDetails {

    /**
     * Each field stays null until its setter runs or the field is assigned directly.
     */
    public Object website;
    public Object company;
    public Object country;
    public Object fax;
    public Object address;
    public Object city;
    public Object zip;
    public Object phone;
    public Object email;
    public Object department;

    public void setEmail(Object value) {
        this.email = value;
    }

    public void setAddress(Object value) {
        this.address = value;
    }

    public void setCity(Object value) {
        this.city = value;
    }

    public void setFax(Object value) {
        this.fax = value;
    }

    public void setZip(Object value) {
        this.zip = value;
    }

    public void setDepartment(Object value) {
        this.department = value;
    }

    public void setPhone(Object value) {
        this.phone = value;
    }

    public void setCompany(Object value) {
        this.company = value;
    }

    public void setWebsite(Object value) {
        this.website = value;
    }

    public void setCountry(Object value) {
        this.country = value;
    }
}
