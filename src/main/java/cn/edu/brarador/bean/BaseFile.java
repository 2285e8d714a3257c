/*
 * Carries one picker entry across a Parcel: writeToParcel writes name, path, imgsrc and isselect
 * in that order, and CREATOR reads them back in the same order into a fresh instance built by the
 * no-argument constructor.
 */
package cn.edu.brarador.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file or folder of the file picker: name, path, icon resource and whether it is selected.
 * Parcelable, as the picker returns the selected files in a Bundle.
 */
public class BaseFile implements Parcelable {
	private String name;
	private String path;
	private int imgsrc;
	private boolean isselect;

	public BaseFile() {
		super();
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(int imgsrc) {
		this.imgsrc = imgsrc;
	}
	public boolean isIsselect() {
		return isselect;
	}
	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(path);
		dest.writeInt(imgsrc);
		// isselect goes as one byte, 1 for true and 0 for false; the reader turns any non-zero
		// byte back into true.
		dest.writeByte((byte) (isselect ? 1 : 0));
	}

	public static final Parcelable.Creator<BaseFile> CREATOR = new Parcelable.Creator<BaseFile>() {
		@Override
		public BaseFile createFromParcel(Parcel source) {
			BaseFile bf = new BaseFile();
			// Reads must follow the write order exactly; adding or moving a field in writeToParcel
			// without the same change here shifts every later value.
			bf.name = source.readString();
			bf.path = source.readString();
			bf.imgsrc = source.readInt();
			bf.isselect = source.readByte() != 0;
			return bf;
		}

		@Override
		public BaseFile[] newArray(int size) {
			return new BaseFile[size];
		}
	};
}
