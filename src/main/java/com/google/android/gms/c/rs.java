package com.google.android.gms.c;

import java.io.UnsupportedEncodingException;

/**
 * Message of two optional strings, fields 1 and 2 (tags 10 and 18, both length-delimited).
 */
public final class rs extends tb {
    private static volatile rs[] c;
    public String a;
    public String b;

    public rs() {
        this.a = null;
        this.b = null;
        S = -1;
    }

    /**
     * Returns one shared zero-length array for every caller. The volatile field and the second
     * null check under the sz.a lock keep concurrent first calls from publishing different arrays.
     */
    public static rs[] n_() {
        if (c == null) {
            synchronized (sz.a) {
                if (c == null) {
                    c = new rs[0];
                }
            }
        }
        return c;
    }

    @Override
    public final tb a(ss input) throws ta, UnsupportedEncodingException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    this.a = input.c();
                    continue;
                case 18:
                    this.b = input.c();
                    continue;
                default:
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
        if (this.a != null) {
            computeSerializedSize += st.b(1, this.a);
        }
        // Field 2 counts only when set, matching the writer below.
        return this.b != null ? computeSerializedSize + st.b(2, this.b) : computeSerializedSize;
    }

    @Override
    public final void a(st output) throws su {
        if (this.a != null) {
            output.a(1, this.a);
        }
        if (this.b != null) {
            output.a(2, this.b);
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rs)) {
            return false;
        }
        rs other = (rs) obj;
        if (this.a == null) {
            if (other.a != null) {
                return false;
            }
        } else if (!this.a.equals(other.a)) {
            return false;
        }
        if (this.b == null) {
            if (other.b != null) {
                return false;
            }
        } else if (!this.b.equals(other.b)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        int hashCode2 = (this.a == null ? 0 : this.a.hashCode()) + hashCode;
        hashCode = (hashCode2 * 31) + (this.b == null ? 0 : this.b.hashCode());
        return hashCode;
    }
}
