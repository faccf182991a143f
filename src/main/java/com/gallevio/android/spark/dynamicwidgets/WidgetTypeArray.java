/*
 * Carries a list of WidgetType objects through a Parcel. writeToParcel writes the count and then
 * each type as a Serializable, and the Parcel constructor reads them back in that same order.
 * WidgetTypeCreator, exposed as CREATOR, rebuilds instances from a Parcel.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WidgetTypeArray implements Parcelable
{
	private List types;

	/**
	 * Must read exactly what writeToParcel wrote: an int count followed by that many serialized
	 * types.
	 */
	WidgetTypeArray(Parcel in)
	{
		int typeCount = in.readInt();
		types = new ArrayList();
		for (int i = 0; i < typeCount; ++i)
		{
			WidgetType entry = (WidgetType)in.readSerializable();
			types.add(entry);
		}
	}
	
	public WidgetTypeArray()
	{
		types = new ArrayList();
	}

	public final void addType(WidgetType type)
	{
		types.add(type);
	}
	
	public final List getTypes()
	{
		return types;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(types.size());
		Iterator iterator = types.iterator();
		while (iterator.hasNext())
		{
			WidgetType type = (WidgetType)iterator.next();
			out.writeSerializable(type);
		}
	}

	 public static final Parcelable.Creator CREATOR = new WidgetTypeCreator();
}
