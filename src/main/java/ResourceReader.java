/*
 * Loads bytes of a .vth resource from an offset into memory, then reads little-endian values and
 * zero-terminated strings through one cursor, so fields must be read in stored order.
 */
import java.io.InputStream;

public final class ResourceReader {
	private int position;
	public int length;
	public byte[] data;
	
	
	public ResourceReader(String name, int position, int size){
		this.position = 0;
		this.length = size;
		try {
			String resource = "/" + name + ".vth";
			InputStream in = getClass().getResourceAsStream(resource);
			in.skip(position);
			// A size of zero means a three-byte length, low byte first, precedes the data: bytes
			// 0x10, 0x02, 0x00 give 528.
			if(size == 0){
				int size1 = (in.read() & 0xFF);
				int size2 = (in.read() & 0xFF);
				int size3 = (in.read() & 0xFF);
				this.length = (size3 << 16) | (size2 << 8) | size1;
			}
			data = new byte[this.length];
			for(int i=0; i<this.length; i++){
				data[i] = (byte)in.read();
			}
			in.close();
		} catch(Exception ex){
			// missing or unreadable resource: data is left as it is
		}
	}
	/**
	 * Shares the same byte array but has its own cursor starting at zero.
	 */
	public ResourceReader(ResourceReader in){
		this.length = in.length;
		this.data = in.data;
		this.position = 0;
	}
	
	public final byte readByte(){
		byte res = data[position++];
		return res;
	}
	
	public final int readInt(){
		int b1 = (data[position++] & 0xFF);
		int b2 = (data[position++] & 0xFF);
		int b3 = (data[position++] & 0xFF);
		int res = (data[position++] & 0xFF);
		res = res << 24 | b3 << 16  | b2 << 8 | b1;
		return res;
	}
	public final short readShort(){
		int lo = (data[position++] & 0xFF);
		int hi = (data[position++] & 0xFF);
		return (short) (hi << 8 | lo);
	}
	public final String readString(){
		String res = "";
		int temp;
		do {
			temp = (data[position++] & 0xFF);
			if(temp != 0){
				// Each stored byte is 255 minus its character, so 190 gives 65, 'A'.
				temp = (255 - temp & 0xFF);
				res += (char) temp;
			}
		} while(temp != 0);
		return res;
	}
}
