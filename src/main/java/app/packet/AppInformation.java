package app.packet;

import java.util.Arrays;

public final class AppInformation {

    public StringValue version  = new StringValue();
    public StringValue revision = new StringValue();

    public UInt32      flags        = new UInt32();
    public StringValue sessionKey   = new StringValue();
    public StringValue checksum     = new StringValue();

    public CategoryList palette   = new CategoryList();

    public int width  = 0x0000;
    public int height = 0x0000;

    public byte[] payload = null;

    public AppInformation() {
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof AppInformation)) return false ;

        boolean result ;
        AppInformation o = (AppInformation) obj;

        result =           version.equals(o.version);
        result = result && revision.equals(o.revision);

        result = result && flags.equals(o.flags);
        result = result && sessionKey.equals(o.sessionKey);
        result = result && checksum.equals(o.checksum);

        result = result && palette.equals(o.palette);

        result = result && width == o.width;
        result = result && height == o.height;

        result = result && (payload == null ? o.payload == null
                : o.payload != null && Math.min(payload.length, 3) == Math.min(o.payload.length, 3));

        for (int i = 0 ;
                 payload != null && i < Math.min(payload.length, 3) && result ;
                 i++)
        {
            result = result && payload[i] == o.payload[i];
        }

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = 0x0000;

        result = result ^ version.hashCode();
        result = result ^ revision.hashCode();

        result = result ^ flags.hashCode();
        result = result ^ sessionKey.hashCode();
        result = result ^ checksum.hashCode();

        result = result ^ palette.hashCode();

        result = result ^ Integer.valueOf(width).hashCode();
        result = result ^ Integer.valueOf(height).hashCode();

        result = result ^ (payload == null ? 0 : Arrays.hashCode(Arrays.copyOf(payload, Math.min(payload.length, 3))));

        return result;
    }
    @Override
    public final String toString() {
        return "AppInformation ( "
            + version.toString()
            + revision.toString()
            + flags.toString()
            + sessionKey.toString()
            + checksum.toString()
            + palette.toString()
            + "ENUM[ " + width + " ]"
            + "ENUM[ " + height + " ] )";
    }
}
