// Stand-in for the host's manager of XML export extensions (bound only).
package com._1c.g5.v8.dt.md.export.xml;

public interface IXmlExporterExtensionManager
{
}
