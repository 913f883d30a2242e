/*
 * Holds the reply of getCorridaDetalhe. Simple XML sets each field from the element of the same
 * name, and any element left out stays null. All values are text, amounts and counts included, so
 * readers must parse them. With only String fields, an instance can be written whole by Java
 * serialization.
 */
package net.midemex.model;

import org.simpleframework.xml.Default;

import java.io.Serializable;

/**
 * A ride's details. The classifier slots (dsClassificador1..5 with their format, label and extra)
 * are read by name through reflection, so they must stay declared here under these names.
 */
@Default(required = false)
public class RideDetailModel implements Serializable {
    public String cdCorrida;
    public String nrCodCorrida;
    public String dsDataAtual;
    public String dsEstabelecimentoNome;
    public String nrEstabelecimentoCNPJ;
    public String nrTelefone;
    public String dsNomePassageiro;
    public String dsEnderecoOrigem;
    public String dsReferenciaOrigem;
    public String dsEnderecoDestino;
    public String dsData;
    public String dsMotoEmpresa;
    public String dsMotoPrefixo;
    public String dsMotoNome;
    public String dsMotoTelefone;
    public String dsMotoVeiculoModelo;
    public String dsMotoVeiculoPlaca;
    public String dsURLFotoMoto;
    public String dsFormaPagamento;
    public String vlCorrida;
    public String stCancela;
    public String stPermiteReavaliacao;
    public String stAvaliaCorrida;
    /**
     * Three parallel rating groups follow (unsuffixed, M and V), each with the same five fields;
     * each group is set only from its own elements.
     */
    public String nrAvaliacao;
    public String dsTipoAvaliacaoNivel;
    public String dsAvaliacaoResposta;
    public String dsAvaliacao;
    public String dsPergunta;
    public String nrAvaliacaoM;
    public String dsTipoAvaliacaoNivelM;
    public String dsAvaliacaoRespostaM;
    public String dsAvaliacaoM;
    public String dsPerguntaM;
    public String nrAvaliacaoV;
    public String dsTipoAvaliacaoNivelV;
    public String dsAvaliacaoRespostaV;
    public String dsAvaliacaoV;
    public String dsPerguntaV;
    /**
     * Slot n has four strings: the value, the format code, and the L and E fields. A slot whose
     * elements are missing keeps all four null, so readers must handle null slot by slot.
     */
    public String dsClassificador1;
    public String cdTipoCampoFormato1;
    public String dsClassificador1L;
    public String dsClassificador1E;
    public String dsClassificador2;
    public String cdTipoCampoFormato2;
    public String dsClassificador2L;
    public String dsClassificador2E;
    public String dsClassificador3;
    public String cdTipoCampoFormato3;
    public String dsClassificador3L;
    public String dsClassificador3E;
    public String dsClassificador4;
    public String cdTipoCampoFormato4;
    public String dsClassificador4L;
    public String dsClassificador4E;
    public String dsClassificador5;
    public String cdTipoCampoFormato5;
    public String dsClassificador5L;
    public String dsClassificador5E;
}
