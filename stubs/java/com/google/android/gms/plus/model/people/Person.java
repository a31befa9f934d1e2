// Stand-in for Google Play services (Google+ API): a person's profile.
package com.google.android.gms.plus.model.people;

public interface Person {
    interface Image {
        String getUrl();
    }

    String getId();

    String getDisplayName();

    String getUrl();

    Image getImage();
}
