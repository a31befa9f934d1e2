/*
 * Pairs a billing response code with a readable message taken from IabHelper.getResponseDesc. A
 * null or blank message becomes the description alone; otherwise the description is appended, as
 * in "Failed (response: <desc>)". Only code 0 counts as success.
 */
package mobi.quarador.music.standard.util;

public final class IabResult
{
    int responseCode;
    String message;

    public IabResult(int responseCode, String message)
    {
        this.responseCode = responseCode;
        if (message == null || message.trim().length() == 0)
        {
            this.message = IabHelper.getResponseDesc(responseCode);
        }
        else
        {
            this.message = message + " (response: " + IabHelper.getResponseDesc(responseCode) + ")";
        }
    }

    public final boolean isSuccess()
    {
        return responseCode == 0;
    }

    public final boolean isFailure()
    {
        return !isSuccess();
    }

    @Override
    public final String toString()
    {
        return "IabResult: " + message;
    }
}
