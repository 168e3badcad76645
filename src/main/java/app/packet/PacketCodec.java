/*
 * Turns packet objects into bytes and back for a framed protocol in which every frame starts with
 * a 9-byte header. encode asks the packet for a header, stores payloadSize() minus 9 in the
 * header's timestamp field, lets the subclass fill the rest, and writes the packet into a
 * per-thread ExposedBuffer. fromBytes reads the header from the given window and checks the frame
 * length it announces against the bytes on hand. It then rewinds and dispatches on header.version
 * to a per-thread cached packet instance, which either reads itself or is filled field by field.
 * The three ThreadLocal fields give each thread its own buffer, header and packet cache, so a
 * result from either method holds only until the next call of the same kind on that thread.
 */
package app.packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Subclasses supply a header, a total size and their own serialization; encode calls newHeader,
 * then fillHeader, then write, in that order.
 */
public abstract class PacketCodec {
	/**
	 * Per-thread cache of decoded packets with 46 slots, each type code in fromBytes owning one
	 * fixed slot; a thread's array is created on its first decode.
	 */
	public static ThreadLocal<PacketCodec[]> threadPackets = new ThreadLocal<PacketCodec[]>();
	/**
	 * Scratch header reused by every fromBytes call on a thread to look at the type code and
	 * length field before the full packet is parsed.
	 */
	public static ThreadLocal<PacketHeaderClient> threadHeaders = new ThreadLocal<PacketHeaderClient>();
	/**
	 * Per-thread output buffer that each encode resets and reuses; the array encode returns is
	 * this buffer's own storage.
	 */
	public static ThreadLocal<ExposedBuffer> threadBuffers = new ThreadLocal<ExposedBuffer>();
	
	public abstract PacketHeaderClient newHeader();
	
	/**
	 * Total encoded size including the 9 header bytes, since encode subtracts 9 to get the value
	 * of the length field.
	 */
	public abstract int payloadSize();
	/**
	 * Runs after the length field is set and before write, so implementations can complete the
	 * remaining header fields.
	 */
	public abstract void fillHeader(PacketHeaderClient header);
	public abstract void write(DataWriter writer) throws IOException;
	
	/**
	 * Example: a packet whose payloadSize() is 14 gets 5 stored in header.timestamp.value before
	 * fillHeader and write run.
	 */
	public static byte[] encode(PacketCodec packet) {
		PacketHeaderClient header = packet.newHeader();
		// the length field excludes the 9-byte header
		header.timestamp.value = packet.payloadSize() - 9;
		packet.fillHeader(header);

		// The buffer is created once per thread and kept, so repeated encodes on one thread
		// allocate no new stream.
		ExposedBuffer baos = threadBuffers.get();
		if(baos == null) {
			baos = new ExposedBuffer();
			threadBuffers.set(baos);
		}
		// reset() sets the count back to zero so the previous packet's bytes are not counted ahead
		// of this one; the old array is reused and overwritten.
		baos.reset();
		
		DataWriter writer = new DataWriter(baos);
		try {
			packet.write(writer);
		} catch (IOException e) {
			// should never be thrown!
			e.printStackTrace();
		}
		
		// Hands out the backing array without copying, so the next encode on this thread may
		// overwrite it; callers must send or copy it before encoding again.
		return baos.getBytes();
	}
	

	/**
	 * Returns null when the window is too short for the header or for the whole frame, so the
	 * caller can wait for more bytes. Throws when the frame cannot fit in rawData at all, when the
	 * type code is unknown, or when the packet's own read fails. The returned object is this
	 * thread's cached instance for that type, and the next decode of the same type on this thread
	 * refills it.
	 */
	public static PacketCodec fromBytes(byte[] rawData, int offset, int length) throws Exception {
		// Rejects a window that runs past the end of the array before anything is read.
		if(offset + length > rawData.length) {
			return null;
		}
		
		// Lazily creates this thread's packet cache; the slots stay null until a packet of that
		// type is first decoded.
		PacketCodec[] packets = threadPackets.get();
		if(packets == null) {
			packets = new PacketCodec[46];
			threadPackets.set(packets);
		}
		
		PacketHeaderClient header = threadHeaders.get();
		if(header == null) {
			header = new PacketHeaderClient();
			threadHeaders.set(header);
		}
		
		// the header alone takes 9 bytes
		if(length < 9) {
			return null;
		}
		// The stream is bounded to the window, so no read can reach bytes outside offset to offset
		// + length.
		ByteArrayInputStream bais = new ByteArrayInputStream(rawData, offset, length);
		DataReader reader = new DataReader(bais);

		// Marks the start of the window so that reset can return there after the header has been
		// read; ByteArrayInputStream ignores the read limit argument.
		bais.mark(0); 
		try {
			header.read(reader);
		} catch (IOException e) {
			// should never happen!
			e.printStackTrace();
			return null;
		}
		// Example: a length field of 11 gives an expected frame size of 20 bytes.
		int expectedSize = header.timestamp.value + 9;
		// Counts every byte from offset to the end of rawData, not just the bytes inside the
		// window.
		int avilableBytes = rawData.length - offset;
		
		// With an expected size of 20, rawData holding only 15 bytes from offset means the frame
		// can never fit, so an exception is thrown. If rawData holds 20 or more bytes but length
		// is 15, null tells the caller to retry with a wider window.
		if(avilableBytes < expectedSize) {
			throw new Exception("The available bytes (" + avilableBytes + ") are less than the expected Packet size (" + expectedSize +")");
		} else if(length < expectedSize) {
			return null;
		}
		
		// Rewinds to offset so that the chosen packet parses the header again as part of its own
		// fields.
		bais.reset();
		
		// ex is definitely assigned on every path that leaves the switch through break, because
		// each case either returns on success or stores the caught error.
		IOException ex;
		PacketCodec p;
		// Each type code owns a fixed slot in packets, and slot numbers do not follow code order:
		// codes 39 to 42 use slots 20 to 22, and codes 128 and 129 use slots 44 and 45. Two codes
		// sharing a slot would make the cast throw ClassCastException once the other type had been
		// cached there.
		switch(header.version) {
		case 1: {
				PacketClientProtocolVersion pp = (PacketClientProtocolVersion) packets[0];
				if(pp == null) {
					pp = new PacketClientProtocolVersion();
					packets[0] = pp;
				}
				p = pp;
			
				try {
					// Types with their own read parse header and body together; the other cases
					// read the header and then each field here.
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 2: {
				PacketServerProtocolAcknowledge pp = (PacketServerProtocolAcknowledge) packets[1];
				if(pp == null) {
					pp = new PacketServerProtocolAcknowledge();
					packets[1] = pp;
				}
				p = pp;
			
				try {
					pp.header.read(reader);
					// The & 0xFF mask turns the signed byte into a value from 0 to 255, so byte -1
					// becomes 255.
					pp.result = reader.readByte() & 0xFF;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 11: {
				PacketClientInit pp = (PacketClientInit) packets[2];
				if(pp == null) {
					pp = new PacketClientInit();
					packets[2] = pp;
				}
				p = pp;
			
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 12: {
				PacketServerInitAcknowledge pp = (PacketServerInitAcknowledge) packets[3];
				if(pp == null) {
					pp = new PacketServerInitAcknowledge();
					packets[3] = pp;
				}
				p = pp;
			
				try {
					pp.header.read(reader);
					pp.result = reader.readByte() & 0xFF;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 14: {
				PacketServerInit pp = (PacketServerInit) packets[4];
				if(pp == null) {
					pp = new PacketServerInit();
					packets[4] = pp;
				}
				p = pp;
			
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 17: {
				PacketClientInitDone pp = (PacketClientInitDone) packets[5];
				if(pp == null) {
					pp = new PacketClientInitDone();
					packets[5] = pp;
				}
				p = pp;
			
				try {
					pp.header.read(reader);
					pp.state = reader.readByte() & 0xFF;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 18: {
				PacketServerInitDone pp = (PacketServerInitDone) packets[6];
				if(pp == null) {
					pp = new PacketServerInitDone();
					packets[6] = pp;
				}
				p = pp;
			
				try {
					pp.header.read(reader);
					pp.result = reader.readByte() & 0xFF;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 39: {
				PacketSetBlockMode pp = (PacketSetBlockMode) packets[20];
				if(pp == null) {
					pp = new PacketSetBlockMode();
					packets[20] = pp;
				}
				p = pp;
			
				try {
					pp.header.read(reader);
					pp.mode = reader.readByte() & 0xFF;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 40: {
				PacketBlockStatus pp = (PacketBlockStatus) packets[21];
				if(pp == null) {
					pp = new PacketBlockStatus();
					packets[21] = pp;
				}
				p = pp;
			
				try {
					pp.header.read(reader);
					pp.status = reader.readByte() & 0xFF;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 42: {
				PacketBlockHealth pp = (PacketBlockHealth) packets[22];
				if(pp == null) {
					pp = new PacketBlockHealth();
					packets[22] = pp;
				}
				p = pp;
			
				try {
					pp.header.read(reader);
					pp.health = reader.readByte() & 0xFF;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 21: {
				PacketSetPixelFormat pp = (PacketSetPixelFormat) packets[7];
				if(pp == null) {
					pp = new PacketSetPixelFormat();
					packets[7] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 22: {
				PacketPixelFormatAcknowledge pp = (PacketPixelFormatAcknowledge) packets[8];
				if(pp == null) {
					pp = new PacketPixelFormatAcknowledge();
					packets[8] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					pp.format = reader.readByte() & 0xff;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 23: {
				PacketOverrideCompression pp = (PacketOverrideCompression) packets[9];
				if(pp == null) {
					pp = new PacketOverrideCompression();
					packets[9] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					// This type's enabled field is read as a 32-bit unsigned value, unlike the
					// one-byte enabled field of code 24.
					pp.enabled = reader.readUInt32();
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 24: {
				PacketOverrideCompressionAcknowledge pp = (PacketOverrideCompressionAcknowledge) packets[10];
				if(pp == null) {
					pp = new PacketOverrideCompressionAcknowledge();
					packets[10] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					pp.enabled = (reader.readByte() & 0xff);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 25: {
				PacketFramebufferUpdateRequestClient pp = (PacketFramebufferUpdateRequestClient) packets[11];
				if(pp == null) {
					pp = new PacketFramebufferUpdateRequestClient();
					packets[11] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 26: {
				PacketFramebufferUpdateClient pp = (PacketFramebufferUpdateClient) packets[12];
				if(pp == null) {
					pp = new PacketFramebufferUpdateClient();
					packets[12] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 27: {
				PacketSetFrameSize pp = (PacketSetFrameSize) packets[13];
				if(pp == null) {
					pp = new PacketSetFrameSize();
					packets[13] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 28: {
				PacketFrameSizeAcknowledge pp = (PacketFrameSizeAcknowledge) packets[14];
				if(pp == null) {
					pp = new PacketFrameSizeAcknowledge();
					packets[14] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					pp.frameSize = reader.readByte() & 0xff;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 31: {
				PacketSoftkeyEvent pp = (PacketSoftkeyEvent) packets[15];
				if(pp == null) {
					pp = new PacketSoftkeyEvent();
					packets[15] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 33: {
				PacketTouchEvent pp = (PacketTouchEvent) packets[16];
				if(pp == null) {
					pp = new PacketTouchEvent();
					packets[16] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 35: {
				PacketClientState pp = (PacketClientState) packets[17];
				if(pp == null) {
					pp = new PacketClientState();
					packets[17] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 36: {
				PacketServerState pp = (PacketServerState) packets[18];
				if(pp == null) {
					pp = new PacketServerState();
					packets[18] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 37: {
				PacketPositionInformation pp = (PacketPositionInformation) packets[19];
				if(pp == null) {
					pp = new PacketPositionInformation();
					packets[19] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					// The position object parses its own bytes straight after the header.
					pp.position.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 128: {
				PacketPing pp = (PacketPing) packets[44];
				if(pp == null) {
					pp = new PacketPing();
					packets[44] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					pp.value.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 129: {
				PacketPingAcknowledge pp = (PacketPingAcknowledge) packets[45];
				if(pp == null) {
					pp = new PacketPingAcknowledge();
					packets[45] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					pp.value.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 52: {
				PacketNavigateTo pp = (PacketNavigateTo) packets[25];
				if(pp == null) {
					pp = new PacketNavigateTo();
					packets[25] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 50: {
				PacketInitiatePhoneCall pp = (PacketInitiatePhoneCall) packets[23];
				if(pp == null) {
					pp = new PacketInitiatePhoneCall();
					packets[23] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					// The caller info comes before the callee info on the wire, so the two reads
					// must stay in this order.
					pp.callerInfo.read(reader);
					pp.calleeInfo.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 51: {
				PacketPhoneCallStatusResponse pp = (PacketPhoneCallStatusResponse) packets[24];
				if(pp == null) {
					pp = new PacketPhoneCallStatusResponse();
					packets[24] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					pp.status = reader.readByte() & 0xff;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 54: {
				PacketSetVehicleDataFilter pp = (PacketSetVehicleDataFilter) packets[26];
				if(pp == null) {
					pp = new PacketSetVehicleDataFilter();
					packets[26] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 55: {
				PacketVehicleData pp = (PacketVehicleData) packets[27];
				if(pp == null) {
					pp = new PacketVehicleData();
					packets[27] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					// Fields are read in wire order: header, then timestamp, then data.
					pp.timestamp.read(reader);
					pp.data.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 56: {
				PacketBlacklistUrgentVehicleData pp = (PacketBlacklistUrgentVehicleData) packets[28];
				if(pp == null) {
					pp = new PacketBlacklistUrgentVehicleData();
					packets[28] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					pp.vehicleId.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 58: {
				PacketServerAudio pp = (PacketServerAudio) packets[29];
				if(pp == null) {
					pp = new PacketServerAudio();
					packets[29] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 59: {
				PacketClientAudio pp = (PacketClientAudio) packets[30];
				if(pp == null) {
					pp = new PacketClientAudio();
					packets[30] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 61: {
				PacketClientVoiceSupportInfo pp = (PacketClientVoiceSupportInfo) packets[31];
				if(pp == null) {
					pp = new PacketClientVoiceSupportInfo();
					packets[31] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 62: {
				PacketServerVoiceSessionRequest pp = (PacketServerVoiceSessionRequest) packets[32];
				if(pp == null) {
					pp = new PacketServerVoiceSessionRequest();
					packets[32] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					pp.state = reader.readByte() & 0xff;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 63: {
				PacketClientVoiceSessionStatus pp = (PacketClientVoiceSessionStatus) packets[33];
				if(pp == null) {
					pp = new PacketClientVoiceSessionStatus();
					packets[33] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 64: {
				PacketRequestAudioType pp = (PacketRequestAudioType) packets[34];
				if(pp == null) {
					pp = new PacketRequestAudioType();
					packets[34] = pp;
				}
				p = pp;
				
				try {
					// Code 64 carries only the header, so nothing else is read.
					pp.header.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 65: {
				PacketAudioType pp = (PacketAudioType) packets[35];
				if(pp == null) {
					pp = new PacketAudioType();
					packets[35] = pp;
				}
				p = pp;
				
				try {
					pp.header.read(reader);
					pp.audioType = reader.readByte() & 0xff;
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 67: {
				PacketClientCustomData pp = (PacketClientCustomData) packets[36];
				if(pp == null) {
					pp = new PacketClientCustomData();
					packets[36] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 68: {
				PacketServerCustomData pp = (PacketServerCustomData) packets[37];
				if(pp == null) {
					pp = new PacketServerCustomData();
					packets[37] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 69: {
				PacketClientSettings pp = (PacketClientSettings) packets[38];
				if(pp == null) {
					pp = new PacketClientSettings();
					packets[38] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 70: {
				PacketServerAppInfo pp = (PacketServerAppInfo) packets[39];
				if(pp == null) {
					pp = new PacketServerAppInfo();
					packets[39] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 71: {
				PacketClientRequestAppIcon pp = (PacketClientRequestAppIcon) packets[40];
				if(pp == null) {
					pp = new PacketClientRequestAppIcon();
					packets[40] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 72: {
				PacketServerAppIcon pp = (PacketServerAppIcon) packets[41];
				if(pp == null) {
					pp = new PacketServerAppIcon();
					packets[41] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 73: {
				PacketClientStartApp pp = (PacketClientStartApp) packets[42];
				if(pp == null) {
					pp = new PacketClientStartApp();
					packets[42] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		case 74: {
				PacketServerAppStarted pp = (PacketServerAppStarted) packets[43];
				if(pp == null) {
					pp = new PacketServerAppStarted();
					packets[43] = pp;
				}
				p = pp;
				
				try {
					pp.read(reader);
					return p;
				} catch (IOException e) {
					ex = e;
				}
			}
			break;
		// An unknown code is reported only after the frame has passed the length checks, so a
		// complete frame of an unsupported type raises an error instead of returning null.
		default:
			throw new Exception("Found unknown packet of type " + header.version);
		}
		// This line is reached only when a read failed. The error is passed on to the caller, since
		// the packet may be partly filled and hold fields from an earlier decode on this thread.
		ex.printStackTrace();
		throw ex;
	}
	
	/**
	 * OutputStream which hands out its internal buffer without copying it
	 */
	public static final class ExposedBuffer extends ByteArrayOutputStream {
		/**
		 * Synchronized like ByteArrayOutputStream's own methods, so buf is read under the same
		 * lock as writes. The result is the backing array itself: its length is the current
		 * capacity, which can exceed size(), and a later write that grows the stream replaces it
		 * with a new array.
		 */
		public final synchronized byte[] getBytes() {
			return buf;
		}
	}
}
