// Stand-in for the translation tool's key converter service.
package com.e1c.langtool.converter;

public interface IConverterService
{
}
