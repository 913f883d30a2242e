/*
 * One entry of listaCorridaAtividade, read with every field optional.
 */
package net.midemex.model;

import org.simpleframework.xml.Default;

@Default(required = false)
public class RideActivityModel {
    public String dtAtividade;
    public String dsAtividade;
}
