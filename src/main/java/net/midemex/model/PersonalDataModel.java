/*
 * Profile data read from getDadosPerfilResult; any element the response leaves out stays null.
 */
package net.midemex.model;

import org.simpleframework.xml.Default;

@Default(required = false)
public class PersonalDataModel {
    public String dsURLFoto;
    public String dsNome;
    public String nrTelefone;
    public String cdPaisIdioma;
    public String dsTextoSenhaPortal;
    public String dsTextoSenhaAut;
}
