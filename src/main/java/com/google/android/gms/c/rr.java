package com.google.android.gms.c;

import java.io.UnsupportedEncodingException;

/**
 * Message with three optional scalars (fields 1 to 3) and three repeated message fields (4 to 6).
 * A null scalar means absent: it is neither sized nor written, and in equals two instances match
 * there only if both are null.
 */
public final class rr extends tb {
    public Long a;
    public String b;
    public Integer c;
    public rs[] d;
    public rq[] e;
    public ri[] f;

    public rr() {
        this.a = null;
        this.b = null;
        this.c = null;
        // Repeated fields start as shared zero-length arrays, never null. Parsing replaces the
        // array rather than writing into it, so the shared instance stays empty.
        this.d = rs.n_();
        this.e = rq.m_();
        this.f = ri.i_();
        S = -1;
    }

    /**
     * Reads tags until tag 0, or until te.a returns false for an unmatched tag; either way the
     * same object is returned. A later scalar overwrites an earlier one, while repeated fields
     * grow.
     */
    public final rr b(ss input) throws ta, UnsupportedEncodingException {
        int tag;
        while (true) {
            tag = input.a();
            switch (tag) {
                case 0:
                    break;
                // Each tag is the field number times eight plus the wire type. So 8 is field 1
                // varint, 18 is field 2 length-delimited, 24 is field 3 varint, and 34, 42 and 50
                // are fields 4 to 6 length-delimited.
                case 8:
                    this.a = Long.valueOf(input.f());
                    continue;
                case 18:
                    this.b = input.c();
                    continue;
                case 24:
                    this.c = Integer.valueOf(input.e());
                    continue;
                case 34:
                    // repeated fields: "tag" is reused as the index where new entries are appended
                    int count = te.b(input, 34);
                    tag = this.d == null ? 0 : this.d.length;
                    // Existing entries are kept and new ones appended. With 2 already held and
                    // count 3, the new array has 5 slots, filled at indices 2, 3 and 4.
                    rs[] dEntries = new rs[(count + tag)];
                    if (tag != 0) {
                        System.arraycopy(this.d, 0, dEntries, 0, tag);
                    }
                    // Every entry but the last is followed by input.a() to consume the next
                    // repeated tag. The last is not, because the outer loop's input.a() reads
                    // whatever tag follows it.
                    while (tag < dEntries.length - 1) {
                        dEntries[tag] = new rs();
                        input.a(dEntries[tag]);
                        input.a();
                        tag++;
                    }
                    dEntries[tag] = new rs();
                    input.a(dEntries[tag]);
                    this.d = dEntries;
                    continue;
                case 42:
                    count = te.b(input, 42);
                    tag = this.e == null ? 0 : this.e.length;
                    rq[] eEntries = new rq[(count + tag)];
                    if (tag != 0) {
                        System.arraycopy(this.e, 0, eEntries, 0, tag);
                    }
                    while (tag < eEntries.length - 1) {
                        eEntries[tag] = new rq();
                        input.a(eEntries[tag]);
                        input.a();
                        tag++;
                    }
                    eEntries[tag] = new rq();
                    input.a(eEntries[tag]);
                    this.e = eEntries;
                    continue;
                case 50:
                    count = te.b(input, 50);
                    tag = this.f == null ? 0 : this.f.length;
                    ri[] fEntries = new ri[(count + tag)];
                    if (tag != 0) {
                        System.arraycopy(this.f, 0, fEntries, 0, tag);
                    }
                    while (tag < fEntries.length - 1) {
                        fEntries[tag] = new ri();
                        input.a(fEntries[tag]);
                        input.a();
                        tag++;
                    }
                    fEntries[tag] = new ri();
                    input.a(fEntries[tag]);
                    this.f = fEntries;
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
    public final tb a(ss input) throws ta, UnsupportedEncodingException {
        return b(input);
    }

    @Override
    protected final int a() {
        int i = 0;
        int computeSerializedSize = super.a();
        if (this.a != null) {
            computeSerializedSize += st.c(1, this.a.longValue());
        }
        if (this.b != null) {
            computeSerializedSize += st.b(2, this.b);
        }
        if (this.c != null) {
            computeSerializedSize += st.b(3, this.c.intValue());
        }
        if (this.d != null && this.d.length > 0) {
            for (int i2 = 0; i2 < this.d.length; i2++) {
                rs entry = this.d[i2];
                if (entry != null) {
                    computeSerializedSize += st.b(4, entry);
                }
            }
        }
        if (this.e != null && this.e.length > 0) {
            for (int i3 = 0; i3 < this.e.length; i3++) {
                rq entry2 = this.e[i3];
                if (entry2 != null) {
                    computeSerializedSize += st.b(5, entry2);
                }
            }
        }
        if (this.f != null && this.f.length > 0) {
            while (i < this.f.length) {
                ri entry3 = this.f[i];
                if (entry3 != null) {
                    computeSerializedSize += st.b(6, entry3);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override
    public final void a(st output) throws su {
        int i = 0;
        if (this.a != null) {
            output.b(1, this.a.longValue());
        }
        if (this.b != null) {
            output.a(2, this.b);
        }
        if (this.c != null) {
            output.a(3, this.c.intValue());
        }
        if (this.d != null && this.d.length > 0) {
            for (int i2 = 0; i2 < this.d.length; i2++) {
                rs entry = this.d[i2];
                if (entry != null) {
                    output.a(4, entry);
                }
            }
        }
        if (this.e != null && this.e.length > 0) {
            for (int i3 = 0; i3 < this.e.length; i3++) {
                rq entry2 = this.e[i3];
                if (entry2 != null) {
                    output.a(5, entry2);
                }
            }
        }
        if (this.f != null && this.f.length > 0) {
            while (i < this.f.length) {
                ri entry3 = this.f[i];
                if (entry3 != null) {
                    output.a(6, entry3);
                }
                i++;
            }
        }
        super.a(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rr)) {
            return false;
        }
        rr other = (rr) obj;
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
        return !sz.a(this.d, other.d) ? false : !sz.a(this.e, other.e) ? false : sz.a(this.f, other.f);
    }

    @Override
    public final int hashCode() {
        // Folds in the same fields as equals, each absent one adding 0, so equal instances hash
        // alike.
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        int hashCode2 = ((this.a == null ? 0 : this.a.hashCode()) + hashCode) * 31;
        hashCode = (this.b == null ? 0 : this.b.hashCode()) + hashCode2;
        hashCode *= 31;
        hashCode2 = this.c == null ? 0 : this.c.hashCode();
        return ((((((hashCode2 + hashCode) * 31) + sz.a(this.d)) * 31) + sz.a(this.e)) * 31) + sz.a(this.f);
    }
}
