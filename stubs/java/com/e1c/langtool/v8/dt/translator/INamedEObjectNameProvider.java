// Stand-in for the translation tool's provider of translated names of named objects.
package com.e1c.langtool.v8.dt.translator;

public interface INamedEObjectNameProvider
{
}
