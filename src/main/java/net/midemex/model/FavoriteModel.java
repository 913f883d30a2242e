/*
 * One saved address from listaFavorito, with every field optional when read from XML.
 */
package net.midemex.model;

import org.simpleframework.xml.Default;

@Default(required = false)
public class FavoriteModel {
    public String dsApelido;
    public String dsEndereco;
    public String nrNumero;
    public String dsReferencia;
}
