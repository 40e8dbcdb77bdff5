package com.lge.appbox.updateproxy;

parcelable AppInfo;
