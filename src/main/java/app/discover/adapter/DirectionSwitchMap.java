package app.discover.adapter;
