package net.midemex.model;

import org.simpleframework.xml.Default;

/**
 * A labelled field of a scheduled ride; dsTipoCampo names the sub-ride property that holds it.
 */
@Default(required = false)
public class RideFieldsClassModel {
    /**
     * Must equal a SubScheduledModel property name exactly, case included, or no value is found.
     */
    public String dsTipoCampo;
    public String dsCampo;
}
