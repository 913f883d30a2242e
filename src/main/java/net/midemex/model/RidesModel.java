package net.midemex.model;

import org.simpleframework.xml.Default;

/**
 * A ride as the ride lists show it (also sent between screens as JSON).
 */
@Default(required = false)
public class RidesModel {
    /**
     * Gson writes these fields by name, so a rename changes the JSON keys sent between screens.
     */
    public String dtCorrida;
    public String cdCorrida;
    public String dsNomePassageiro;
    public String dsLogradouroOrigem;
    public String dsLogradouroDestino;
    /**
     * The int fields stay 0 when their element is absent.
     */
    public int cdStatus;
    public int cdTipoVeiculo;
    public String dsStatus;
    public String dsStatusClasse;
    public int nrVaga;
    public String stSituacao;
    public String dsMotoTelefone;
    public String dsMotoJabber;
}
