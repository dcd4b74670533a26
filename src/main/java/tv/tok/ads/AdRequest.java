/*
 * Identifies one ad fetch by its id and carries the fetch URL and, after a successful fetch, the
 * parsed Ad. Equality and hashing use only the id, so AdsManager's lists and maps treat two
 * requests for the same id as one entry.
 */
package tv.tok.ads;

import android.os.SystemClock;

public class AdRequest
{

    private String id;
    private String url;
    private long expiryTime;
    private Ad ad;

    void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    void setUrl(String url)
    {
        this.url = url;
    }

    String getUrl()
    {
        return url;
    }

    public boolean isExpired()
    {
        // Same rule as Ad.isExpired: an expiryTime of zero means the request never reports itself
        // as expired.
        return expiryTime != 0 && SystemClock.elapsedRealtime() >= expiryTime;
    }

    public Ad getAd()
    {
        return ad;
    }

    void setAd(Ad ad)
    {
        this.ad = ad;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Only the id contributes, consistent with equals; a null id hashes to 31 * 1 + 0 = 31.
        result = prime * result + ( ( id == null ) ? 0 : id.hashCode() );
        return result;
    }

    @Override
    public boolean equals( Object obj )
    {
        if( this == obj )
        {
            return true;
        }
        if( obj == null )
        {
            return false;
        }
        if( getClass() != obj.getClass() )
        {
            return false;
        }
        AdRequest other = (AdRequest)obj;
        // Two requests that both have a null id are equal.
        if( id == null )
        {
            if( other.id != null )
            {
                return false;
            }
        }
        else if( !id.equals( other.id ) )
        {
            return false;
        }
        return true;
    }
}
