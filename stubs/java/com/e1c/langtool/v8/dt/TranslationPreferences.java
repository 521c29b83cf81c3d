// Stand-in for the translation tool's preferences (bound only).
package com.e1c.langtool.v8.dt;

public class TranslationPreferences
{
}
