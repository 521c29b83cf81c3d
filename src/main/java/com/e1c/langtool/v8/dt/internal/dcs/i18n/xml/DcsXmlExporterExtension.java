package com.e1c.langtool.v8.dt.internal.dcs.i18n.xml;

/**
 * The host's XML export hook for a data composition schema.
 */
public class DcsXmlExporterExtension
{
}
