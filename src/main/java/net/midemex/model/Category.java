package net.midemex.model;

import androidx.core.text.HtmlCompat;

import org.simpleframework.xml.Default;

/**
 * A ride category as the backend sends it; the capitalized names are the backend's own.
 */
@Default(required = false)
public class Category {
    public String name;
    public int CdAtendimentoCategoria;
    public String NrEmbarqueMinuto;
    public String VlEstimado = "";
    public String StMostraValor;
    public String StPrecoFechado;
    public String DsImagemNome = "";
    public String DsCategoriaDescritivo;
    /** Promotion text, may hold HTML markup. */
    public String DsPromocao;

    public boolean hasPromotion() {
        return DsPromocao != null && !DsPromocao.isEmpty();
    }

    /**
     * The promotion as plain text: markup removed, ends trimmed.
     */
    public CharSequence clearPromotionPrice() {
        return HtmlCompat.fromHtml(DsPromocao, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * Empty or exactly "0,00" means no estimate; the comparison is textual, so "0.00" counts as
     * set.
     */
    public boolean isSetEstimate() {
        return !VlEstimado.isEmpty() && !VlEstimado.equals("0,00");
    }
}
