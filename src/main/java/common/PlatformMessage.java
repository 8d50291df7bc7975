/*
 * Builds and parses the big-endian binary messages exchanged with the native side. Setters append
 * to an in-memory buffer through a DataOutputStream. rcv copies that buffer into a new
 * DataInputStream, so getters work only after rcv and must read fields in the order they were
 * written, usually the short command id first. send hands the buffer to MainView.SendPlatformData
 * on the GL thread.
 */
package common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PlatformMessage {
    public static final int PLATFORM_MSG_RECORD_UPDATA              = 600;
    public static final int PLATFORM_MSG_RECORD_OPRATE              = 601;
    public static final int PLATFORM_MSG_RECORD_DOWNDATA            = 602;

	public PlatformMessage() {
		m_baos = new ByteArrayOutputStream();
		m_dos = new DataOutputStream(m_baos);
	}

	@Override
	protected void finalize() throws Throwable {
		this.m_dos.close();
		this.m_baos.close();
		if (m_dis != null) {
			m_dis.close();
		}
		super.finalize();
	}
	
	/**
	 * Read failures are logged and return a default: 0 for numbers, "" for strings and null from
	 * getBytes.
	 */
	public byte getByte() {
		byte v = 0;
		try {
			v = m_dis.readByte();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		return v;
	}
	
	public byte[] getBytes(int length) {
		byte[] v = new byte[length];
		try {
			m_dis.read(v);
		} catch (IOException e) 
		{
			v = null;
			e.printStackTrace();
		}
		return v;
	}

	public short getCmdId() {
		short v = 0;
		try {
			v = m_dis.readShort();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		return v;
	}
	
	public byte[] getData() {
		return m_baos.toByteArray();
	}
	
	public int getInt() {
		int v = 0;
		try {
			v = m_dis.readInt();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		return v;
	}

	public String getString() {
		String v = "";
		try {
			v = m_dis.readUTF();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		return v;
	}
	
	public boolean isAvailable() {
		return m_baos.size() > 0;
	}
	
	/**
	 * Each call restarts reading from the start of the buffer. Writes made afterwards are not seen
	 * until rcv is called again.
	 */
	public void rcv() {
		if (m_dis != null) {
			try {
				m_dis.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		m_dis = new DataInputStream(
				new ByteArrayInputStream(m_baos.toByteArray(), 0,
				m_baos.size()));
	}
	
	/**
	 * Clears only the write buffer, and an existing input stream keeps its own copy.
	 */
	public void reset() {
		m_baos.reset();
	}
	
	public void send() {
		// The buffer is copied when the queued runnable runs, not when send is called, so writes
		// made in between are included.
		MainView.s_gameView.queueEvent(new Runnable() {
			@Override
			public void run() {
		    	MainView.SendPlatformData(m_baos.toByteArray(),m_baos.size());
			}
		});
	}
	
	public void setBoolean(boolean v) {
		try {
			m_dos.writeBoolean(v);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	public void setByte(byte v) {
		try {
			m_dos.writeByte(v);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	public void setCmdId(int id) {
		try {
			// Written as a two-byte short, so only the low 16 bits are kept. For example, 602
			// fits, but 70000 is read back as 4464.
			m_dos.writeShort(id);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	public void setData(byte[] data, int size) {
		try {
			m_dos.write(data, 0, size);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	public void setInt(int v) {
		try {
			m_dos.writeInt(v);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	public void setString(String v) {
		try {
			// A null string is written as an empty one. writeUTF prefixes the text with a two-byte
			// length.
			if (v == null) {
				v = "";
			}
			m_dos.writeUTF(v);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	private ByteArrayOutputStream m_baos;
	private DataInputStream m_dis;
	private DataOutputStream m_dos;
}
