package com.google.android.gms.c;

import java.io.UnsupportedEncodingException;

/**
 * Message of two strings (fields 1 and 2), a long (field 3, tag 24) and a float in field 4. Tag 37
 * is field 4 with wire type 5, a fixed 32-bit value.
 */
public final class rw extends tb {
    private static volatile rw[] e;
    public String a;
    public String b;
    public Long c;
    public Float d;

    public rw() {
        this.a = null;
        this.b = null;
        this.c = null;
        this.d = null;
        S = -1;
    }

    /**
     * One zero-length array shared by all callers; double-checked under the sz.a lock so only one
     * is ever published.
     */
    public static rw[] q_() {
        if (e == null) {
            synchronized (sz.a) {
                if (e == null) {
                    e = new rw[0];
                }
            }
        }
        return e;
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
                case 24:
                    this.c = Long.valueOf(input.f());
                    continue;
                case 37:
                    // The int from input.g() is reinterpreted bit for bit as a float, not
                    // converted numerically.
                    this.d = Float.valueOf(Float.intBitsToFloat(input.g()));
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
        if (this.b != null) {
            computeSerializedSize += st.b(2, this.b);
        }
        if (this.c != null) {
            computeSerializedSize += st.c(3, this.c.longValue());
        }
        // a float takes four bytes after its tag
        return this.d != null ? computeSerializedSize + (st.b(4) + 4) : computeSerializedSize;
    }

    @Override
    public final void a(st output) throws su {
        if (this.a != null) {
            output.a(1, this.a);
        }
        if (this.b != null) {
            output.a(2, this.b);
        }
        if (this.c != null) {
            output.b(3, this.c.longValue());
        }
        if (this.d != null) {
            output.a(4, this.d.floatValue());
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rw)) {
            return false;
        }
        rw other = (rw) obj;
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
        if (this.c == null) {
            if (other.c != null) {
                return false;
            }
        } else if (!this.c.equals(other.c)) {
            return false;
        }
        // Float.equals treats NaN as equal to NaN and 0.0f as different from -0.0f. hashCode uses
        // Float.hashCode, so the two stay consistent.
        if (this.d == null) {
            if (other.d != null) {
                return false;
            }
        } else if (!this.d.equals(other.d)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        int hashCode2 = (this.a == null ? 0 : this.a.hashCode()) + hashCode;
        hashCode = (hashCode2 * 31) + (this.b == null ? 0 : this.b.hashCode());
        hashCode2 = (hashCode * 31) + (this.c == null ? 0 : this.c.hashCode());
        hashCode = (hashCode2 * 31) + (this.d == null ? 0 : this.d.hashCode());
        return hashCode;
    }
}
