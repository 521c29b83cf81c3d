// Stand-in for the host's error of the available-settings source.
package com._1c.g5.v8.dt.dcs.settings;

public class DcsAvailableSettingsSourceException
    extends Exception
{
    private static final long serialVersionUID = 1L;

    public DcsAvailableSettingsSourceException(String message)
    {
        super(message);
    }

    public DcsAvailableSettingsSourceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
