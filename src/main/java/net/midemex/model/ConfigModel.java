package net.midemex.model;

import org.simpleframework.xml.Default;

/**
 * One entry of the backend's configuration list.
 */
@Default(required = false)
public class ConfigModel {
    public String dsNome;
    public String dsValor;
}
