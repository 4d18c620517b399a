/*
 * Makes a java.net.HttpCookie storable with Java serialization by writing its fields by hand,
 * because HttpCookie itself is not Serializable. writeObject writes eleven cookie fields in a
 * fixed order. readObject reads them back in that same order into a new cookie held in
 * decodedCookie. getCookie returns that decoded copy when it exists, and otherwise the cookie
 * given to the constructor.
 */
package com.obmevex.wiiudaily.prefs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableHttpCookie implements Serializable {
	private static final long serialVersionUID = 6374381323722046732L;
	/**
	 * Both fields are transient, so default serialization skips them. On a deserialized instance,
	 * cookie stays null and only decodedCookie is set.
	 */
	private transient final HttpCookie cookie;
	private transient HttpCookie decodedCookie;

	public SerializableHttpCookie(HttpCookie cookie) {

		this.cookie = cookie;
	}

	public HttpCookie getCookie() {
		HttpCookie bestCookie = cookie;

		if (decodedCookie != null) {
			bestCookie = decodedCookie;
		}

		return bestCookie;
	}

	/**
	 * The write order must match readObject exactly. Reordering or adding a field makes data
	 * written earlier unreadable. This method also needs a non-null cookie.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());
		out.writeObject(cookie.getComment());
		out.writeObject(cookie.getCommentURL());
		out.writeObject(cookie.getDomain());
		out.writeLong(cookie.getMaxAge());
		out.writeObject(cookie.getPath());
		out.writeObject(cookie.getPortlist());
		out.writeInt(cookie.getVersion());
		out.writeBoolean(cookie.getSecure());
		out.writeBoolean(cookie.getDiscard());
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		decodedCookie = new HttpCookie(name, value);
		decodedCookie.setComment((String) in.readObject());
		decodedCookie.setCommentURL((String) in.readObject());
		decodedCookie.setDomain((String) in.readObject());
		// Max-age is stored with writeLong and restored with readLong, so it keeps its full range.
		decodedCookie.setMaxAge(in.readLong());
		decodedCookie.setPath((String) in.readObject());
		decodedCookie.setPortlist((String) in.readObject());
		decodedCookie.setVersion(in.readInt());
		decodedCookie.setSecure(in.readBoolean());
		decodedCookie.setDiscard(in.readBoolean());
	}
}
