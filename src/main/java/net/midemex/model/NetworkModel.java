/*
 * One entry of listaRede, read as XML with every field optional.
 */
package net.midemex.model;

import org.simpleframework.xml.Default;

@Default(required = false)
public class NetworkModel {
    public String dsNome;
    public String dsCobertura;
    public String dsContato;
}
