/*
 * Gson model for a photo theme; the JSON coversArray key fills imageList, isNew is an int flag and
 * active is a boolean.
 */
package csl.game9h.com.rest.entity.photo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Theme
{
	public String id;
	public int isNew;
	public String splct;
    public String sphct;
	public String title;
    public boolean active;
	@SerializedName("coversArray")
	public ArrayList<String> imageList;
}
