// Stand-in for the translation tool's manager of translating projects.
package com.e1c.langtool.platform;

public interface ITranslatingProjectManager
{
}
