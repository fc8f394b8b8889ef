// Stand-in for Firebase instance id.
package com.google.firebase.iid;

public interface InstanceIdResult { String getToken(); }
