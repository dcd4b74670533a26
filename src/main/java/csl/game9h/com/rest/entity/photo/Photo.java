/*
 * Gson-mapped photo post holding its author, its images (JSON key photos), its praise count (JSON
 * key spc), a creation time and an int praised flag. It is Serializable so it can be passed whole.
 * Photos are equal by id alone and nested images by url alone, so hash-based collections merge
 * entries that share an id or a url.
 */
package csl.game9h.com.rest.entity.photo;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.utils.adapter.NullableStringAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class Photo implements Serializable
{
	public String id;
	public User user;
	@SerializedName("photos")
	public ArrayList<Image> imageList;
	@SerializedName("spc")
	public int praiseCount;
	public String createdAt;
	public int isPraised;

	public static class Image implements Serializable
	{
		@JsonAdapter(NullableStringAdapter.class)
		public String url;
		public String description;
		public long size;

		@Override
		public boolean equals(Object o)
		{
			if(this == o)
			{
				return true;
			}
			if(o == null || getClass() != o.getClass())
				return false;

			Image image = (Image) o;

			// Only url decides equality, so description and size are ignored; hashCode below uses
			// url as well, which keeps the two consistent.
			return url.equals(image.url);

		}

		@Override
		public int hashCode()
		{
			return url.hashCode();
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(o == null || getClass() != o.getClass())
			return false;

		Photo photo = (Photo) o;

		// A null id equals only another photo whose id is also null; hashCode maps a null id to 0
		// to match.
		if(id != null)
		{
			return id.equals(photo.id);
		}
		else
		{
			return photo.id == null;
		}
	}

	@Override
	public int hashCode()
	{
		return id != null ? id.hashCode() : 0;
	}
}
