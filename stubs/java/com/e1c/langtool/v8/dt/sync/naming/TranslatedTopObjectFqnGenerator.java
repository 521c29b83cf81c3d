// Stand-in for the translation tool's generator of translated top object names.
package com.e1c.langtool.v8.dt.sync.naming;

public class TranslatedTopObjectFqnGenerator
{
}
