/*
 * Holds one Facebook profile: its id, name, picture URL and the image file name taken from that
 * URL. setImageUrl and parseImageFileName apply the same rules. The last '/'-separated token must
 * be at least 4 characters before any query is cut off. It must then end in a jpg or png extension
 * in any case and be under 64 characters, and the full URL must be under 512 characters. On
 * failure the file name becomes empty, and setImageUrl also stores an empty URL, so a rejected
 * image reads as "" rather than null.
 */
package com.rentevo.fishing.facebook;

import java.util.StringTokenizer;

public final class ProfileData
{
    private static String LOG_TAG = "[FacebookProfileData]";
    
    /**
     * Stays 0 until set, including when setIdFromString receives a non-numeric value.
     */
    public long id;
    public String name;
    public String imageUrl;
    /**
     * Derived by setImageUrl or parseImageFileName; empty whenever the URL is rejected.
     */
    public String imageFileName;
    private boolean active;
    private boolean visible;
    private int rank;
    
    public void setId(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return this.id;
    }

    /**
     * Long.parseLong throws NumberFormatException for null or malformed input, so such ids are
     * ignored and the previous id is kept.
     */
    public void setIdFromString(String id)
    {
        try { 
            this.id = Long.parseLong(id);
        } 
        catch(NumberFormatException e) { 
        }
    }
    
    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }
    
    public void setImageUrl(String imageUrl)
    {
        boolean valid = false;
        if(imageUrl != null)
        {
            // An empty string has no tokens and is rejected the same way as null.
            StringTokenizer st = new StringTokenizer(imageUrl, "/");
            if(st.countTokens() > 0 )
            { // filename is last token.
                while(st.hasMoreTokens())
                {
                    this.imageFileName = st.nextToken();
                }
                // This length check runs before the query is stripped, so a token like "a.png?x"
                // passes it and becomes "a.png".
                if( 4 <= this.imageFileName .length() ) 
                { // at least 4 byte jpg, png
                    int i = this.imageFileName .indexOf('?');
                    
                    // i > 0 keeps a token that starts with '?' whole.
                    if(i > 0 )
                    {
                        this.imageFileName  = this.imageFileName .substring(0, i);
                    }
                    
                    i = this.imageFileName .lastIndexOf('.');
                    // i > 0 rejects a name such as ".png" whose only dot is at the start; a
                    // trailing dot gives an empty extension, which fails the jpg/png test.
                    if( i > 0 && i < this.imageFileName .length() ) 
                    {
                        String extension = this.imageFileName .substring(i+1);
                        extension = extension.toLowerCase();
                        if( ( extension.equals("jpg") || extension.equals("png") )
                                && this.imageFileName .length() < 64
                                && imageUrl.length() < 512)
                        { // is valid file extension
                            valid = true;
                        }
                        else
                            this.imageFileName  = "";
                    }
                    else
                        this.imageFileName  = "";
                }
                else
                    this.imageFileName  = "";
            }
            else
                this.imageFileName  = "";
        } // end of if(imageUrl != null)
        else
            this.imageFileName  = "";
        
        if(valid)
            this.imageUrl = imageUrl;
        else
            this.imageUrl = "";
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    
    private void setActive(boolean active)
    {
        this.active = active;
    }

    private boolean isActive()
    {
        return this.active;
    }

    private boolean isVisible()
    {
        return visible;
    }

    private void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    private static void resetStatics()
    {
    }
    
    /**
     * Applies the same rules as setImageUrl but only updates imageFileName and returns whether the
     * URL passed, leaving imageUrl untouched.
     */
    private boolean parseImageFileName(String imageUrl)
    {
        boolean valid = false;
        if(imageUrl != null)
        {
            StringTokenizer st = new StringTokenizer(imageUrl, "/");
            if(st.countTokens() > 0 )
            { // filename is last token.
                while(st.hasMoreTokens())
                {
                    this.imageFileName = st.nextToken();
                }
                if( 4 <= this.imageFileName .length() ) 
                { // at least 4 byte jpg, png
                    int i = this.imageFileName .indexOf('?');
                    
                    if(i > 0 )
                    {
                        this.imageFileName  = this.imageFileName .substring(0, i);
                    }
                    
                    i = this.imageFileName .lastIndexOf('.');
                    if( i > 0 && i < this.imageFileName .length() ) 
                    {
                        String extension = this.imageFileName .substring(i+1);
                        extension = extension.toLowerCase();
                        if( ( extension.equals("jpg") || extension.equals("png") )
                                && this.imageFileName .length() < 64
                                && imageUrl.length() < 512)
                        { // is valid file extension
                            valid = true;
                        }
                    }
                }
            }
        } // end of if(imageUrl != null)
        
        if(valid == false)
            this.imageFileName = "";
        
        return valid;
    }

    
    public String getImageFileName()
    {
        return this.imageFileName;
    }

    
    private int getRank()
    {
        return this.rank;
    }

    
    private void setRank(int rank)
    {
        this.rank = rank;
    }    
}
