package net.midemex.model;

import org.simpleframework.xml.Default;

/**
 * A network of the cooperative: name, coverage and contact phone.
 */
@Default(required = false)
public class NetworkModel {
    public String dsNome;
    public String dsCobertura;
    public String dsContato;
}
