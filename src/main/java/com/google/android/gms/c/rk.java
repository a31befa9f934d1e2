package com.google.android.gms.c;

import java.io.UnsupportedEncodingException;

/**
 * Fields: 1 nested rn, 2 nested rl, 3 Boolean, 4 String. There are no repeated fields, so nothing
 * here grows an array during parsing.
 */
public final class rk extends tb {
    private static volatile rk[] e;
    public Boolean c;
    public String d;
    public rl b;
    public rn a;

    public rk() {
        this.a = null;
        this.b = null;
        this.c = null;
        this.d = null;
        this.S = -1;
    }

    @Override
    protected final int a() {
        int size = super.a();
        if (this.a != null) {
            size += st.b(1, this.a);
        }
        if (this.b != null) {
            size += st.b(2, this.b);
        }
        if (this.c != null) {
            this.c.booleanValue();
            // One byte for the boolean value is added on top of st.b(3).
            size += st.b(3) + 1;
        }
        if (this.d != null) {
            return size + st.b(4, this.d);
        }
        return size;
    }

    @Override
    public final tb a(ss input) throws ta, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) is reached.
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break;
                // Tag 10 is field 1 (1*8+2) and 18 is field 2. Nested messages already present are
                // reused, so repeated occurrences go into the same object.
                case 10:
                    if (this.a == null) {
                        this.a = new rn();
                    }
                    input.a(this.a);
                    continue;
                case 18:
                    if (this.b == null) {
                        this.b = new rl();
                    }
                    input.a(this.b);
                    continue;
                // Tag 24 is field 3 (3*8), read as a boolean. Tag 34 is field 4 (4*8+2).
                case 24:
                    this.c = Boolean.valueOf(input.b());
                    continue;
                case 34:
                    this.d = input.c();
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

    /**
     * One zero-length array is shared by all callers and created once under the lock. Being
     * volatile, it is seen fully published by the unlocked first check.
     */
    public final static rk[] k_() {
        if (e == null) {
            synchronized (sz.a) {
                if (e == null) {
                    e = new rk[0];
                }
            }
        }
        return e;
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
            output.a(3, this.c.booleanValue());
        }
        if (this.d != null) {
            output.a(4, this.d);
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rk)) {
            return false;
        }
        rk other = (rk) obj;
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
        if (this.d == null) {
            if (other.d != null) {
                result = false;
            }
        } else if (!this.d.equals(other.d)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // 527 is 17 * 31. Fields fold in the order a, b, c, d, with 0 for null.
        int hashCode = ((this.a == null ? 0 : this.a.hashCode()) + ((getClass().getName().hashCode() + 527) * 31)) * 31;
        int hashCode2 = (((hashCode + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31;
        if (this.d != null) {
            i = this.d.hashCode();
        }
        return hashCode2 + i;
    }
}
