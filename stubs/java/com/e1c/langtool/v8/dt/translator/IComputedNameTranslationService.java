// Stand-in for the translation tool's service that translates a computed name.
package com.e1c.langtool.v8.dt.translator;

public interface IComputedNameTranslationService
{
}
