package net.midemex.model;

import org.simpleframework.xml.Default;

/**
 * A country the backend serves: its code and its ISO letters (e.g. 55 / BR).
 */
@Default(required = false)
public class CountryModel {
    /**
     * Both read as text from one item of the listaPais result.
     */
    public String cdPais;
    public String dsSigla;
}
