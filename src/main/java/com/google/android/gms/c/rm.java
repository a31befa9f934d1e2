package com.google.android.gms.c;

import java.io.UnsupportedEncodingException;

/**
 * Fields: 1 Integer, 2 String, 3 a single nested rk. ri holds these as its repeated field 2.
 */
public final class rm extends tb {
    private static volatile rm[] d;
    public rk c;
    public Integer a;
    public String b;

    public rm() {
        this.a = null;
        this.b = null;
        this.c = null;
        this.S = -1;
    }

    public final rm b(ss input) throws ta, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) is reached.
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    this.a = Integer.valueOf(input.e());
                    continue;
                case 18:
                    this.b = input.c();
                    continue;
                case 26:
                    // An existing rk is reused, so a repeated field 3 goes into the same object
                    // instead of replacing it.
                    if (this.c == null) {
                        this.c = new rk();
                    }
                    input.a(this.c);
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

    public final static rm[] l_() {
        // This shared zero-length array is ri's starting value for field 2. Being volatile, it is
        // seen fully published by the unlocked first null test.
        if (d == null) {
            synchronized (sz.a) {
                if (d == null) {
                    d = new rm[0];
                }
            }
        }
        return d;
    }

    @Override
    protected final int a() {
        int size = super.a();
        if (this.a != null) {
            size += st.b(1, this.a.intValue());
        }
        if (this.b != null) {
            size += st.b(2, this.b);
        }
        if (this.c != null) {
            // Field 3 is last, so its size is returned directly. a(st) writes the same three
            // fields in the same order.
            return size + st.b(3, this.c);
        }
        return size;
    }

    @Override
    public final tb a(ss input) throws ta, UnsupportedEncodingException {
        // b returns this typed as rm. This override exposes it under the tb return type.
        return b(input);
    }

    @Override
    public final void a(st output) throws su {
        if (this.a != null) {
            output.a(1, this.a.intValue());
        }
        if (this.b != null) {
            output.a(2, this.b);
        }
        if (this.c != null) {
            output.a(3, this.c);
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rm)) {
            return false;
        }
        rm other = (rm) obj;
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
                result = false;
            }
        } else if (!this.c.equals(other.c)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // 527 is 17 * 31. Fields fold in the order a, b, c, with 0 for null.
        int hashCode = ((this.a == null ? 0 : this.a.hashCode()) + ((getClass().getName().hashCode() + 527) * 31)) * 31;
        int hashCode2 = (hashCode + (this.b == null ? 0 : this.b.hashCode())) * 31;
        if (this.c != null) {
            i = this.c.hashCode();
        }
        return hashCode2 + i;
    }
}
