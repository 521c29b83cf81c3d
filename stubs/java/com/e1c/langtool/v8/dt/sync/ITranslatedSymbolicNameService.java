// Stand-in for the translation tool's symbolic name service of translated projects.
package com.e1c.langtool.v8.dt.sync;

public interface ITranslatedSymbolicNameService
{
}
