// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: an html
// in-app message's content (the page it shows).
package com.urbanairship.iam.html

import com.urbanairship.iam.DisplayContent

class HtmlDisplayContent(val url: String) : DisplayContent
