/*
 * One configuration entry from listaConfiguracao: a name and its value.
 */
package net.midemex.model;

import org.simpleframework.xml.Default;

@Default(required = false)
public class ConfigModel {
    public String dsNome;
    public String dsValor;
}
