package com.lge.appbox.updateproxy;

parcelable AppList;
