package net.midemex.model;

import org.simpleframework.xml.Default;

/**
 * One step of a ride's history.
 */
@Default(required = false)
public class RideActivityModel {
    public String dtAtividade;
    public String dsAtividade;
}
