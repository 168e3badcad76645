/*
 * Reads and writes a framebuffer-update packet: a header, a one-byte rectangle count, then for
 * each rectangle four coordinates, a little-endian int length and that many data bytes. read
 * reuses the rectangle and data arrays whenever they are large enough, so arrays may hold more
 * than count entries or bytes. For that reason write, getSize and read loop only up to the
 * unsigned count.
 */
package protocol.packet;

import java.io.IOException;

public class PacketFramebufferUpdate extends Packet {
   public PacketHeader header = new PacketHeader();
   public FrameRectangleList rectangles = new FrameRectangleList();

   public PacketFramebufferUpdate() {
      header.type = (byte) 0x1a;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      out.writeByte(this.rectangles.count.value);
      // The count byte is masked with 0xFF, so a stored value of -1 means 255 rectangles instead
      // of skipping the loop.
      for(int i=0; i < ( this.rectangles.count.value & 0xFF ); ++i) {
         this.rectangles.rectangles[i].positionOrSize.write(out);
         out.writeIntLE(this.rectangles.rectangles[i].sizeOrEncoding.value);
         if(this.rectangles.rectangles[i].data != null) {
            // Only the first sizeOrEncoding bytes are sent, because data may be longer after
            // reuse; a null data array writes the length with no payload.
            out.write(this.rectangles.rectangles[i].data,
                        0,
                        this.rectangles.rectangles[i].sizeOrEncoding.value);
         }
      }
   }

   @Override
   final public void setHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   final public PacketHeader getHeader() {
      return this.header;
   }

   @Override
   final public int getSize() {
      int size = 0 ;
      for(int i=0; i < ( this.rectangles.count.value & 0xFF ); ++i) { 
          // Each rectangle adds 12 bytes plus its payload, so a 100-byte payload adds 112.
          size += 2+2+2+2+4+this.rectangles.rectangles[i].sizeOrEncoding.value;
      }

      // The extra 9 and 1 cover the header and the count byte, so an update with no rectangles is
      // 10 bytes.
      return 9+size+1;
   }

   final public void read(PacketInputStream in) throws IOException {
      this.header.read(in);
      this.rectangles.count.read(in);
      // The array is replaced only when it is too short; a longer one keeps its stale entries
      // beyond count.
      if(( this.rectangles.rectangles==null ) || (this.rectangles.rectangles.length < ( this.rectangles.count.value & 0xFF ))) {
         this.rectangles.rectangles = new FrameRectangle[(this.rectangles.count.value & 0xFF)];
      }
      for(int i=0; i < ( this.rectangles.count.value & 0xFF ); ++i) {
          if(this.rectangles.rectangles[i]==null) this.rectangles.rectangles[i] = new FrameRectangle();
          this.rectangles.rectangles[i].positionOrSize.x1.read(in);
          this.rectangles.rectangles[i].positionOrSize.y1.read(in);
          this.rectangles.rectangles[i].positionOrSize.x2.read(in);
          this.rectangles.rectangles[i].positionOrSize.y2.read(in);
          this.rectangles.rectangles[i].sizeOrEncoding.read(in);
          // A negative length or one larger than in.available() is rejected before any buffer is
          // allocated for it.
          if(this.rectangles.rectangles[i].sizeOrEncoding.value < 0 || this.rectangles.rectangles[i].sizeOrEncoding.value > in.available()) {
             throw new IOException("Invalid rectangle data size: "+this.rectangles.rectangles[i].sizeOrEncoding.value);
          }
          if((this.rectangles.rectangles[i].data == null)||(this.rectangles.rectangles[i].data.length < this.rectangles.rectangles[i].sizeOrEncoding.value)) {
             this.rectangles.rectangles[i].data = new byte[this.rectangles.rectangles[i].sizeOrEncoding.value] ;
          }
          in.readFully(this.rectangles.rectangles[i].data, 0, this.rectangles.rectangles[i].sizeOrEncoding.value);
      }
   }

   @Override
   public boolean equals(Object other) {
      final PacketFramebufferUpdate cast = (other instanceof PacketFramebufferUpdate)? (PacketFramebufferUpdate)other: null;
      return(cast != null)&&this.header.equals(cast.header)&&this.rectangles.equals(cast.rectangles);
   }

   @Override
   public int hashCode() {
      return this.header.hashCode()^this.rectangles.hashCode();
   }

   @Override
   public String toString() {
      return("PacketFramebufferUpdate( "+this.header.toString())+this.rectangles.toString()+" )";
   }
}
