package com.lge.appbox.updateproxy;

parcelable RequestForm;
