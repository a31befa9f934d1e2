package com.google.android.gms.c;

import java.io.UnsupportedEncodingException;

/**
 * Message holding only a repeated ry field, field 1 (tag 10, length-delimited).
 */
public final class rx extends tb {
    public ry[] a;

    public rx() {
        this.a = ry.r_();
        S = -1;
    }

    @Override
    public final tb a(ss input) throws ta, UnsupportedEncodingException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    // repeated field: "tag" is reused as the index where new entries are appended
                    int count = te.b(input, 10);
                    tag = this.a == null ? 0 : this.a.length;
                    // Entries are appended to what is held. With none held and count 1, the array
                    // has one slot, filled after the loop, which then does not run.
                    ry[] entries = new ry[(count + tag)];
                    if (tag != 0) {
                        System.arraycopy(this.a, 0, entries, 0, tag);
                    }
                    while (tag < entries.length - 1) {
                        entries[tag] = new ry();
                        input.a(entries[tag]);
                        input.a();
                        tag++;
                    }
                    entries[tag] = new ry();
                    input.a(entries[tag]);
                    this.a = entries;
                    continue;
                default:
                    // A false result from te.a ends parsing just as tag 0 does.
                    if (!te.a(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    @Override
    protected final int a() {
        int computeSerializedSize = super.a();
        if (this.a != null && this.a.length > 0) {
            for (int i = 0; i < this.a.length; i++) {
                ry entry = this.a[i];
                if (entry != null) {
                    computeSerializedSize += st.b(1, entry);
                }
            }
        }
        return computeSerializedSize;
    }

    @Override
    public final void a(st output) throws su {
        if (this.a != null && this.a.length > 0) {
            for (int i = 0; i < this.a.length; i++) {
                ry entry = this.a[i];
                if (entry != null) {
                    output.a(1, entry);
                }
            }
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rx)) {
            return false;
        }
        rx other = (rx) obj;
        // Equality rests wholly on sz.a over the two arrays.
        if (sz.a(this.a, other.a)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeded with the class name, so an instance of another class with the same array value is
        // unlikely to collide.
        return ((getClass().getName().hashCode() + 527) * 31) + sz.a(this.a);
    }
}
