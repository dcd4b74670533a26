/*
 * Goods$$Parcelable flattens a Goods object into an Android Parcel and rebuilds it, using
 * Parceler's IdentityCollection to track instances. Both write and read start with an integer id;
 * an object the map already knows is stored as that id alone. A new object is followed by its
 * fields in one fixed order, and its nested Comment, Comment.Sku and Slide lists are passed to
 * their own write and read methods with the same map. The static write and read methods must visit
 * fields in exactly the same order, since the parcel carries no field names. CREATOR and
 * writeToParcel are the Android entry points, and each starts with an empty identity map.
 */
package csl.game9h.com.rest.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Goods$$Parcelable
    implements Parcelable, ParcelWrapper<Goods>
{

    private Goods goods;
    /**
     * createFromParcel builds a fresh IdentityCollection, so shared instances are only recognised
     * inside one parcelled record, never across separate records.
     */
    public static final android.os.Parcelable.Creator<Goods$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Goods$$Parcelable>() {

                @Override
                public Goods$$Parcelable createFromParcel(Parcel parcel)
                {
                    return new Goods$$Parcelable(Goods$$Parcelable.read(parcel, new IdentityCollection()));
                }

                @Override
                public Goods$$Parcelable[] newArray(int i)
                {
                    return new Goods$$Parcelable[i];
                }

    };
    
    public Goods$$Parcelable(Goods goods)
   {
       this.goods = goods;
   }
    
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A new identity map per call means the ids written here only mean something to the
        // matching read call on the same bytes.
        write(goods, parcel, i, new IdentityCollection());
    }
    
    /**
     * The identityMap is threaded through every nested writer, so an object reached twice anywhere
     * in the graph gets a single id.
     */
    public static void write(Goods goods, Parcel parcel, int flags, IdentityCollection identityMap)
    {
       // getKey yields -1 for an object not yet seen; any other value means its fields are already
       // in the parcel, so only the id is written.
       int i = identityMap.getKey(goods);
       if (i != -1)
           parcel.writeInt(i);
       else
       {
        // The id is registered before the fields are written, so a nested list that leads back to
        // this same Goods writes just the id instead of recursing.
        i = identityMap.put(goods);
        parcel.writeInt(i);
        // Lists are encoded as a length prefix followed by the elements: null writes -1, and an
        // empty list writes 0 and reads back as an empty list rather than null. With two comments,
        // the parcel holds 2 and then two Comment records.
        if (goods.commentsList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(goods.commentsList.size());
            for (java.util.Iterator iterator = goods.commentsList.iterator(); iterator.hasNext(); Comment$$Parcelable.write((Comment)iterator.next(), parcel, flags, identityMap));
        }
        // The boolean travels as an int, and read treats only 1 as true.
        parcel.writeInt(goods.virtual?1:0);
        parcel.writeLong(goods.goodsId);
        parcel.writeInt(goods.normalComments);
        parcel.writeInt(goods.picComments);
        parcel.writeString(goods.mainPicUrl);
        parcel.writeInt(goods.totalComments);
        parcel.writeString(goods.salesPriceShow);
        parcel.writeInt(goods.badComments);
        parcel.writeString(goods.infoUrl);
        parcel.writeString(goods.createTime);
        parcel.writeString(goods.goodsIntro);
        if (goods.skuAttrs == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(goods.skuAttrs.size());
            for (java.util.Iterator iterator1 = goods.skuAttrs.iterator(); iterator1.hasNext(); Comment$Sku$$Parcelable.write((Comment.Sku)iterator1.next(), parcel, flags, identityMap));
        }
        parcel.writeString(goods.showPriceShow);
        parcel.writeInt(goods.goodComments);
        if (goods.slidesList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(goods.slidesList.size());
            for (java.util.Iterator iterator2 = goods.slidesList.iterator(); iterator2.hasNext(); Slide$$Parcelable.write((Slide)iterator2.next(), parcel, flags, identityMap));
        }
        parcel.writeString(goods.specUrl);
        parcel.writeString(goods.goodsName);
       }
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public Goods getParcel()
    {
        return goods;
    }
    
    /**
     * Mirrors write field for field; moving, adding or removing a single read without changing
     * write shifts every later value into the wrong field.
     */
    public static Goods read(Parcel parcel, IdentityCollection identityMap)
    {
        Goods localGoods;
        int i = parcel.readInt();
        // A known id means the object was already rebuilt earlier in this parcel, so the existing
        // instance is returned and shared references stay shared.
        if (identityMap.containsKey(i))
        {
            // A reserved but unfilled id means the object is still being built further up the call
            // chain; Parceler throws here rather than returning a half-built instance.
            if (identityMap.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            localGoods = (Goods)identityMap.get(i);
        }
        else
        {
            // The new Goods is registered before its nested lists are read, so nested readers that
            // look it up see this instance.
            int j = identityMap.reserve();
            localGoods = new Goods();
            identityMap.put(j, localGoods);
            // A negative length restores a null list, mirroring the -1 that write emits for a null
            // list.
            int trueJoinLength = parcel.readInt();
               if (trueJoinLength < 0)
                {
                    localGoods.commentsList = null;
                }
                else
                {
                    localGoods.commentsList = new ArrayList<Comment>(trueJoinLength);
                    for (int i2 = 0; i2 < trueJoinLength; i2++)
                        localGoods.commentsList.add(Comment$$Parcelable.read(parcel, identityMap));
            
                }
                localGoods.virtual = (parcel.readInt() == 1);
                localGoods.goodsId = parcel.readLong();
                localGoods.normalComments = parcel.readInt();
                localGoods.picComments = parcel.readInt();
                localGoods.mainPicUrl = parcel.readString();
                localGoods.totalComments = parcel.readInt();
                localGoods.salesPriceShow = parcel.readString();
                localGoods.badComments = parcel.readInt();
                localGoods.infoUrl = parcel.readString();
                localGoods.createTime = parcel.readString();
                localGoods.goodsIntro = parcel.readString();
                
                trueJoinLength = parcel.readInt();
                if (trueJoinLength < 0)
                    localGoods.skuAttrs = null;
                else
                {
                    ArrayList<Comment.Sku> list = new ArrayList<Comment.Sku>(trueJoinLength);
                    int i1 = 0;
                    
                    for (; i1 < trueJoinLength; i1++)
                        list.add(Comment$Sku$$Parcelable.read(parcel, identityMap));
                    localGoods.skuAttrs = list;
                    
                }
                
                localGoods.showPriceShow = parcel.readString();
                localGoods.goodComments = parcel.readInt();
                
                trueJoinLength = parcel.readInt();
                if (trueJoinLength < 0)
                    localGoods.slidesList = null;
                else
                {
                    localGoods.slidesList = new ArrayList<Slide>(trueJoinLength);
                    for (int i3 = 0; i3 < trueJoinLength; i3++)
                        localGoods.slidesList.add(Slide$$Parcelable.read(parcel, identityMap));
                }
                localGoods.specUrl = parcel.readString();
                localGoods.goodsName = parcel.readString();
                // Records the finished object under the id read from the parcel, so later
                // references to that id resolve to it.
                identityMap.put(i, localGoods);
            }
            return localGoods;
    }

    

}
