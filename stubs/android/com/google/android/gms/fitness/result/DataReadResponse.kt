// Stand-in for Google Fit (com.google.android.gms.fitness, not served and needing Google Play
// services and a Google server): the buckets a read returned.
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.Bucket

class DataReadResponse(val buckets: List<Bucket>)
