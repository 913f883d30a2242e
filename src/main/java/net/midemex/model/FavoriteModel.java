package net.midemex.model;

import org.simpleframework.xml.Default;

/**
 * A saved address of the user.
 */
@Default(required = false)
public class FavoriteModel {
    public String dsApelido;
    public String dsEndereco;
    public String nrNumero;
    public String dsReferencia;
}
